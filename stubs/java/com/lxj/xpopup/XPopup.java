// Stand-in for XPopup's XPopup.Builder: shows a custom popup next to its view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {

    public static class Builder {
        private View atView;

        public Builder(Context context) {
        }

        /**
         * Ignored here, while XPopup dims the background behind the popup when true.
         */
        public Builder hasShadowBg(boolean hasShadowBg) {
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.atView = atView;
            return popupView;
        }
    }
}
