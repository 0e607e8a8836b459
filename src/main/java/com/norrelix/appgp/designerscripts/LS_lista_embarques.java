/*
 * Scales all views of this layout in one step: LayoutBuilder's rate is set to 0.3, then scaleAll
 * runs over the full map.
 */
package com.norrelix.appgp.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lista_embarques{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
