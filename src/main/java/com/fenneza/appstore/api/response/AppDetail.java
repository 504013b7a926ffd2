package com.fenneza.appstore.api.response;

import com.fenneza.appstore.api.model.ApiModel;
import com.mellario.codec.FieldTag;

import java.util.List;

/** Reply of /sdk/appDetail and /sdk/appKeyDetail: the app with its description and screenshots. */
public class AppDetail extends AppItem {

    @FieldTag(order = 2012)
    public String description;

    @FieldTag(order = 2013)
    public List<ApiModel.PreviewItem> screenshots;

    @FieldTag(order = 2014)
    public String category;

    @FieldTag(order = 2015)
    public String developer;
}
