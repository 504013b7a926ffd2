package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnenia.model.Person;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.Collections;
import java.util.List;

/**
 * Contacts grouped by first letter: sectionTitles holds the letters and sectionPositions the
 * position where each letter's group starts (ascending). A section's first row shows the letter.
 */
public class AddressBookAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {
    private final Context context;
    private final List<Person> persons;
    private final List<String> sectionTitles;
    private final List<Integer> sectionPositions;

    public AddressBookAdapter(Context context, List<Person> persons, List<String> sectionTitles,
            List<Integer> sectionPositions) {
        this.context = context;
        this.persons = persons;
        this.sectionTitles = sectionTitles;
        this.sectionPositions = sectionPositions;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safenum_contact, null);
        }
        int section = getSectionForPosition(position);
        TextView header = (TextView) convertView.findViewById(R.id.header_text);
        header.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
        header.setText(sectionTitles.get(section));
        Person person = persons.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(person.getName());
        ((TextView) convertView.findViewById(R.id.tv_number)).setText(person.getPhoneNumber());
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        int next = getPositionForSection(getSectionForPosition(position) + 1);
        return next != -1 && position == next - 1 ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        ((TextView) header.findViewById(R.id.header_text)).setText(sectionTitles.get(getSectionForPosition(position)));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return section < 0 || section >= sectionPositions.size() ? -1 : sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = Collections.binarySearch(sectionPositions, position);
        return index >= 0 ? index : -index - 2;
    }
}
