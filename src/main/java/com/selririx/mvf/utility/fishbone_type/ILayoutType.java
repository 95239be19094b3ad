/*
 * Contract for fishbone grid layouts: each implementation reports its row, column and side-cell
 * counts and a central background drawable, and places a list of parsed views into the main and
 * side containers.
 */
package com.selririx.mvf.utility.fishbone_type;

import android.app.Activity;
import android.view.ViewGroup;

import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;

import java.util.List;

public interface ILayoutType {

  /**
   * TypeFactory.getType matches these keys with case-sensitive equals, so the spelling must match
   * exactly.
   */
  public static final String GI_TYPE = "GI";
  public static final String CBC_TYPE = "CBC";
  public static final String CHEM7_TYPE = "Chem7";

  public int getRowsCount();

  public int getColumnsCount();

  public int getLeftCellCount();

  public int getRightCellCount();

  public int getCentralColumnsCount();

  public int getCentralBackground();

  public void applyType(Activity activity, Screen mvfScreen, ViewGroup mainContainer, ViewGroup leftCellContainer, ViewGroup rightCellContainer, List<View> views);
}
