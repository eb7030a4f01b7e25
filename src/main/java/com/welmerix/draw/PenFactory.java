package com.welmerix.draw;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.brush.ArrowPen;
import app.brush.LinePen;
import app.brush.NeonPen;
import app.brush.Pen2;
import app.brush.StampBrush;

/**
 * The pens of the draw menus, in the order of their icons: line, neon, arrow, stamp.
 */
public abstract class PenFactory {
    public static List<Pen2> createPens(Context context) {
        // The list order has to match the icon order of the draw menus. A new list and new pens
        // are built on every call.
        List<Pen2> pens = new ArrayList<>();
        pens.add(new LinePen(context));
        pens.add(new NeonPen(context));
        pens.add(new ArrowPen(context));
        pens.add(new StampBrush(context));
        return pens;
    }
}
