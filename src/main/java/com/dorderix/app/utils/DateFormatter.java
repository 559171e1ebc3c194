/*
 * Holds one shared IsoDateFormat, a java.text.DateFormat whose parse and format run through
 * Joda-Time, and builds display strings with Android's locale-aware formats. Every display method
 * except formatEventDate parses through that shared instance, so an unreadable string makes them
 * throw ParseException. formatEventDate uses the Joda parser directly and throws
 * IllegalArgumentException instead.
 */
package com.dorderix.app.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dorderix.app.models.api.Event;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the ISO-8601 dates of the API (e.g. "2024-05-12T09:30:00.000+01:00", or just the date) and
 * formats them for display in the device's locale and time zone.
 */
public class DateFormatter {

    /**
     * Joda formatters are immutable and thread-safe, so one static parser serves all calls.
     */
    private static final DateTimeFormatter ISO_PARSER = ISODateTimeFormat.dateTimeParser();

    private final DateFormat dateFormat = new IsoDateFormat();

    public static DateFormatter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The API's date format: parse takes any ISO-8601 date or date-time, format writes a full
     * date-time with milliseconds and offset.
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Hours and minutes, e.g. "09:45".
     */
    public DateFormat getTimeFormatter() {
        // A new instance on every call, since SimpleDateFormat is not thread-safe. HH is the
        // 24-hour clock, so 21:05 stays "21:05".
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public String getCurrentDateString() {
        // The current time, written in the default time zone with its offset.
        return dateFormat.format(new Date());
    }

    /**
     * Medium date and short time, e.g. "12 May 2024, 09:30".
     */
    public String formatDate(String date) throws ParseException {
        // DateFormat.parse(String) throws ParseException when the parse below leaves the index at
        // its start.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(dateFormat.parse(date));
    }

    /**
     * The date written with the pattern held by the string resource (a SimpleDateFormat pattern,
     * literals in quotes).
     */
    public String formatDate(Context context, String date, @StringRes int formatStringRes) throws ParseException {
        return new SimpleDateFormat(context.getString(formatStringRes), Locale.getDefault()).format(dateFormat.parse(date));
    }

    /**
     * Only the time for today's dates, only the date for others.
     */
    public String formatShortDate(String date) throws ParseException {
        Date parsed = dateFormat.parse(date);
        // isToday compares against the device's current day. For example, in a US locale a date at
        // 09:30 today gives "9:30 AM", while yesterday's gives only the date.
        DateFormat format = DateUtils.isToday(parsed.getTime())
                ? DateFormat.getTimeInstance(DateFormat.SHORT)
                : DateFormat.getDateInstance(DateFormat.SHORT);
        return format.format(parsed);
    }

    /**
     * The event's days as a range, e.g. "May 12 – 14, 2024"; "" when the event has no start date.
     * A date that is not ISO-8601 throws IllegalArgumentException.
     */
    public String formatEventDate(Context context, Event event) {
        if (TextUtils.isEmpty(event.getStartDate())) {
            return "";
        }
        // A missing end date makes start and end equal, so a single day is printed.
        long start = ISO_PARSER.parseMillis(event.getStartDate());
        long end = TextUtils.isEmpty(event.getEndDate()) ? start : ISO_PARSER.parseMillis(event.getEndDate());
        return DateUtils.formatDateRange(context, start, end,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * java.text face of the ISO-8601 format, backed by Joda-Time.
     */
    private static class IsoDateFormat extends DateFormat {

        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
            // The FieldPosition is ignored, and the default time zone supplies the offset that is
            // written.
            return toAppendTo.append(new DateTime(date).toString());
        }

        @Override
        public Date parse(String source, ParsePosition pos) {
            try {
                // Parses from pos to the end of the string, so any trailing text makes the whole
                // parse fail. An offset in the source is turned into the matching instant.
                Date date = ISO_PARSER.parseDateTime(source.substring(pos.getIndex())).toDate();
                // Moving the index to the end marks success for DateFormat.parse(String).
                pos.setIndex(source.length());
                return date;
            } catch (IllegalArgumentException e) {
                // The index stays where it was and the error index marks the start, which
                // DateFormat.parse(String) turns into a ParseException.
                pos.setErrorIndex(pos.getIndex());
                return null;
            }
        }
    }

    private static class SingletonHolder {
        private static final DateFormatter instance = new DateFormatter();
    }
}
