/*
 * Declares a Handler subclass that adds no behavior of its own.
 */
package com.example.gzj.ui.activity

import android.annotation.SuppressLint
import android.os.Handler

@SuppressLint("HandlerLeak")
class AudioHandler : Handler()
