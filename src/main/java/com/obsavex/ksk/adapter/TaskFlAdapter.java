package com.obsavex.ksk.adapter;

/**
 * The welfare tasks, in the same rows as the newcomer tasks.
 */
public class TaskFlAdapter extends TaskNewAdapter {
}
