package com.vk.api.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int progress = 2131296694;
        public static final int webView = 2131296949;

        private id() {
        }
    }

    public static final class layout {
        public static final int vk_webview_auth_dialog = 2131493058;

        private layout() {
        }
    }

    public static final class string {
        public static final int vk_captcha_hint = 2131755335;
        public static final int vk_confirm = 2131755336;
        public static final int vk_retry = 2131755337;

        private string() {
        }
    }

    public static final class style {
        public static final int VK_Transparent = 2131821119;

        private style() {
        }
    }
}
