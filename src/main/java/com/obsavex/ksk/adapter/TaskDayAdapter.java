package com.obsavex.ksk.adapter;

/**
 * The daily tasks, in the same rows as the newcomer tasks.
 */
public class TaskDayAdapter extends TaskNewAdapter {
}
