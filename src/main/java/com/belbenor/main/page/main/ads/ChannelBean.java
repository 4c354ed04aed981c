/*
 * A channel's enum value paired with its display name. It is Serializable so ChannelFragment can
 * pass it through an argument Bundle, and both fields can still change through the setters.
 */
package com.belbenor.main.page.main.ads;

import java.io.Serializable;

public class ChannelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ChannelEnum channel;
    private String channelName;

    public ChannelBean(ChannelEnum channel, String channelName){
        this.channel = channel;
        this.channelName = channelName;
    }

    public ChannelEnum getChannel(){
        return channel;
    }

    public String getChannelName(){
        return channelName;
    }

    public void setChannel(ChannelEnum channel) {
        this.channel = channel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
