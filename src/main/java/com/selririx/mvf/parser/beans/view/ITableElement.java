package com.selririx.mvf.parser.beans.view;

import com.selririx.mvf.utility.strategy.table.BaseTableStyle;

/**
 * Interface that mark view element that it can be table cell.
 * 
 * 
 */
public interface ITableElement {

    /**
     * method that set first element from list of table elements.
     * 
     * @param first first element of table
     */
    void setFirstElement(ITableElement first);
    
    /**
     * method that get last element of column.
     */
    ITableElement getLastElement();
    
    /**
     * method that take last element height.
     * 
     * @return int
     */
    int getLastElementPositionY();
    
    /**
     * method that get first element of column that contain current table cell.
     *  
     */
    ITableElement getFirstElement();
    /**
     * method that set last element of column that contain current table cell.
     * 
     * @param last last table cell element from current table element.
     */
    void setLastElement(ITableElement last);
    
    /**
     * add last h, and header
     * 
     * @param h int
     * @param header Boolean
     */
    void putLastElementHeight(int h, Boolean header);
    
    /**
     * method that checks if current row/column contain only same table cells. 
     */
    boolean isContainsSameTypeCells();
    
    /**
     * style of the table.
     */
    BaseTableStyle getTableStyle();

}
