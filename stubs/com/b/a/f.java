// Stand-in for the rate-prompt library (com.b.a), which can't be had: what a rating below the
// good-star bound does (see a_2).
package com.b.a;

public enum f {
    SEND_MAIL,
    SHOW_COMMENT_DIALOG
}
