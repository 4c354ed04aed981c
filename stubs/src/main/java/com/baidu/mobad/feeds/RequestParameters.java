// Stand-in for Baidu Mobads' com.baidu.mobad.feeds.RequestParameters: the requested splash size.
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
