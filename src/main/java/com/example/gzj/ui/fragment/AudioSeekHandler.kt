/*
 * An empty Handler subclass, tied to the Looper of the thread that creates it.
 */
package com.example.gzj.ui.fragment

import android.os.Handler

internal class AudioSeekHandler
    : Handler()
