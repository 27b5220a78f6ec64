// Stand-in for the Facebook SDK share result types.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
