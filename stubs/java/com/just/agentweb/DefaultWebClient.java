package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient: only the setting of how links into other apps are
 * opened, which the builder takes (the stand-in leaves such links to the WebViewClient).
 */
public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /**
         * AgentWeb's enum has further values besides ASK.
         */
        ASK
    }
}
