package com.fenneza.appstore.event;

import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadEventListener;

/** An activity (event) attached to a promoted download; its description is shown on the card. */
public class EventInfo extends DownloadEventListener {

    @FieldTag(order = 3500)
    public int eventId;

    @FieldTag(order = 3501)
    public String description;
}
