/*
 * Declares source-only int constants for horizontal placement, CENTER 0 through ALIGN_RIGHT 4,
 * which the compiler discards.
 */
package com.example.gzj.live.widget.anni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalGravity {
  int CENTER = 0;
  int LEFT = 1;
  int RIGHT = 2;
  int ALIGN_LEFT = 3;
  int ALIGN_RIGHT = 4;
}
