package com.obsavex.ksk.activity;
import android.view.View; import android.view.ViewGroup; import android.widget.TextView;
class ViewGroupDump { static void dump(View v) { d(v, ""); }
 static void d(View v, String p) { System.out.println(p + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " text=" + ((TextView) v).getText() : ""));
  if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) d(((ViewGroup) v).getChildAt(i), p + "  "); } }
