package com.fenneza.appstore.api.response;

import com.mellario.entry.Condition;

import java.util.ArrayList;
import java.util.List;

/** A section list: apps (DownloadInfo) and groups (GroupItem) in server order. */
public class ListResult {

    public List<Condition> list = new ArrayList<Condition>();

    public int count;
}
