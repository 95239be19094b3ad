/*
 * Copies XML attribute values into fields of the same name by reflection. Subclasses list field
 * names through setAttributeArray and, optionally, names declared in the direct superclass through
 * getParentAttributeArray. handleAttributes asks for both lists on every call and sets each field
 * to the attribute's value. A name with no matching declared field is skipped.
 */
package com.selririx.mvf.parser;

import java.lang.reflect.Field;

import org.xml.sax.Attributes;

/**
 *
 * @file BaseParsableObject.java
 *
 * @brief Basic object for parse attributes
 *
 */

public abstract class BaseParsableObject implements ParsebleObject{

	private String[] attributeArray;
	
	private String[] parentAttributeArray;
	
	protected abstract String[] setAttributeArray();
	
	protected String[] getParentAttributeArray(){
		return null;
	}

	@Override
	public void handleAttributes(Attributes attrs) {

		Class<?> clazz;

		attributeArray = setAttributeArray();
		parentAttributeArray = getParentAttributeArray();

		if( attributeArray != null ){
			for(int i=0; i<attributeArray.length; i++){
				try {
					clazz = this.getClass();
					Field field = clazz.getDeclaredField(attributeArray[i]);
					field.setAccessible(true);
					// An attribute missing from the element gives null from getValue, so the field
					// is reset to null. Each named field must be able to hold a String.
					field.set(this, attrs.getValue(attributeArray[i]));
				} catch (NoSuchFieldException e) {					
					continue;
				} catch (IllegalAccessException e) {					
					continue;
				}
			}
		}
		
		if( parentAttributeArray != null ){
			for(int i=0; i<parentAttributeArray.length; i++){
				try {
					// getSuperclass is only the direct parent of the runtime class, so fields
					// declared further up are not found and are skipped.
					clazz = this.getClass().getSuperclass();
					Field field = clazz.getDeclaredField(parentAttributeArray[i]);
					field.setAccessible(true);
					field.set(this, attrs.getValue(parentAttributeArray[i]));
				} catch (NoSuchFieldException e) {					
					continue;
				} catch (IllegalAccessException e) {					
					continue;
				}
			}
		}		
	}
}
