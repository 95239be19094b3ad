/*
 * Maps a fishbone type key to a new layout object by exact match. An unknown key returns null, and
 * a null key throws NullPointerException.
 */
package com.selririx.mvf.utility.fishbone_type;

public class TypeFactory {

  public static ILayoutType getType(String fishBoneType) {
    if (fishBoneType.equals(ILayoutType.GI_TYPE)) {
      return new TypeGI();
    } else if (fishBoneType.equals(ILayoutType.CBC_TYPE)) {
      return new TypeCBC();
    } else if (fishBoneType.equals(ILayoutType.CHEM7_TYPE)) {
      return new TypeChem7();
    }
    return null;
  }
}
