/*
 * Declares source-only int constants for vertical placement, CENTER 0 through ALIGN_BOTTOM 4, kept
 * only in source.
 */
package com.example.gzj.live.widget.anni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity {
  int CENTER = 0;
  int ABOVE = 1;
  int BELOW = 2;
  int ALIGN_TOP = 3;
  int ALIGN_BOTTOM = 4;
}
