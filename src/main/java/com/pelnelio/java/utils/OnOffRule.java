/*
 * Holds a default on/off flag plus include and exclude lists of exception strings. These are built
 * from text lines where "+" or "-" alone sets the default and "+x" or "-x" moves x into the
 * include or exclude list. Adding a string to one list removes it from the other, so each string
 * sits in at most one list. concatenate merges several rule sets by the same last-wins rule, and
 * toString writes a rule set back as one semicolon-joined line.
 */
package com.pelnelio.java.utils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic on/off rules concept.
 * This is a very simple list of rules wherein you define the "global" rule (on/off),
 * optionally followed by lines that "exclude" from the global rule.
 * The actual meaning of the properties below are dependent upon context.
 */
public class OnOffRule {

    /**
     * The global rule.
     * If true, the default rule is "This file is included"
     */
    private boolean globalRule = true;

    /** List of rules on this project. These exist in addition to the global rule. (exceptions to the global rule). */
    private final List<String> includes = new ArrayList<>();

    /** List of rules on this project. These exist in addition to the global rule. (exceptions to the global rule). */
    private final List<String> excludes = new ArrayList<>();

    /**
     * Create a default ruleset
     * @param on the global rule: true=on
     * @return the new OnOffRule Instance
     */
    public static OnOffRule createDefault(boolean on) {
        OnOffRule rule = new OnOffRule();
        rule.globalRule = on;
        return rule;
    }

    /**
     * Read the on-off rule list
     *
     * @param f the file to read
     * @return the ruleset
     * @throws IOException on irrecoverable IOE error
     */
    public static OnOffRule read(File f) throws IOException {
        // try-with-resources closes the reader even when parsing throws; FileReader uses the
        // platform default charset.
        try (LineNumberReader lnr = new LineNumberReader(new FileReader(f))) {
            return read(lnr);
        }
    }

    /**
     * Read the on-off rule list
     *
     * @param lnr the LineNumberReader to process
     * @return the ruleset
     * @throws IOException on irrecoverable IOE error
     */
    public static OnOffRule read(LineNumberReader lnr) throws IOException {
        // The private constructor leaves globalRule true, so a file without a bare "-" line is on
        // by default.
        OnOffRule rules = new OnOffRule();
        String line;
        while((line = lnr.readLine()) != null) {
            rules.addLine(line);
        }
        return rules;
    }

    /**
     * Creates an in-memory one-off rules set.
     * @param lines A list of lines (if more than one).
     * @return the new one-off instance entry.
     */
    public static OnOffRule read(String... lines) {
        OnOffRule rules = createDefault(true);
        // A null or empty argument returns the default-on rule with no exceptions.
        if (lines != null && lines.length > 0) {
            for(String line : lines) {
                rules.addLine(line);
            }
            return rules;
        }
        else {
            return rules;
        }
    }

    /**
     * Concatenates rules into one summary.
     * The later entries will negate any previous entries.
     * @param rules the list of rules
     * @return the consolidated rules.
     */
    public static OnOffRule concatenate(OnOffRule... rules) {
        // Starts as default-on, so an empty or all-null argument list gives the same result as
        // createDefault(true).
        OnOffRule merged = OnOffRule.createDefault(true);
        for(OnOffRule current : rules) {
            if (current != null) {
                // The global flag is simply overwritten, so the last non-null rule set wins; for
                // example, merging (+, +a) then (-, -a) gives global off, no includes and excludes
                // [a].
                merged.globalRule = current.globalRule;
                for(String inc : current.includes) {
                    // The contains checks keep the merged lists free of duplicates, while the
                    // removals keep a string from sitting in both lists.
                    if (!merged.includes.contains(inc)) {
                        merged.includes.add(inc);
                    }
                    if (merged.excludes.contains(inc)) {
                        merged.excludes.remove(inc);
                    }
                }
                for(String exc : current.excludes) {
                    if (!merged.excludes.contains(exc)) {
                        merged.excludes.add(exc);
                    }
                    if (merged.includes.contains(exc)) {
                        merged.includes.remove(exc);
                    }
                }
            }
        }
        return merged;
    }

    /** Private constructor. Use {@link #createDefault(boolean)} or {@link #read(File)} to create instance. */
    private OnOffRule() {
    }

    /**
     * Add line:
     *   A single "+" enables global flag.
     *   A single "-" disables the global flag.
     *   A line starting with "+" adds to the "ON" list and removes from the "OFF" list.
     *   A line starting with "-" adds to the "OFF" list and removes from the "ON" list.
     * @param line source line
     */
    private void addLine(String line) {
        // Trimming lets indented lines work; lines that do not begin with + or - after trimming,
        // including blank ones, are ignored.
        line = line.trim();
        if (line.startsWith("+")) {
            if (line.length() == 1) {
                this.globalRule = true;
            }
            else {
                // Everything after the sign is kept verbatim, so "+ a" stores " a" with a leading
                // space.
                final String s = line.substring(1);
                // Removing first keeps the string out of excludes so the two lists never overlap;
                // includes itself is not checked, so a repeated "+x" line stores x twice.
                if (this.excludes.contains(s)) {
                    this.excludes.remove(s);
                }
                this.includes.add(s);
            }
        }
        else if (line.startsWith("-")) {
            if (line.length() == 1) {
                this.globalRule = false;
            }
            else {
                final String s = line.substring(1);
                if (this.includes.contains(s)) {
                    this.includes.remove(s);
                }
                this.excludes.add(s);
            }
        }
    }

    /**
     * Whether to include the file.
     * If there is no exception rule about this file then this is the rule that is followed.
     * @return a boolean indicating yea or nay
     */
    public boolean globalRule() {
        return globalRule;
    }

    /**
     * Get a list of rules that this impacts (usually file names)
     * @return a list of string for positive rules
     */
    public String[] includes() {return this.includes.toArray(new String[this.includes.size()]);}

    /**
     * Get a list of rules that this impacts (usually file names)
     * @return a list of string for negative rules
     */
    public String[] excludes() {return this.excludes.toArray(new String[this.excludes.size()]);}

    /**
     * Converts to a string that can be persisted.
     * @return the persisted string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces e.g. "-;+a;-b" for global off, includes [a] and excludes [b]; the bare sign
        // always comes first.
        sb.append(globalRule ? '+' : '-');
        for(String r : includes) {
            sb.append(";+"+r);
        }
        for(String r : excludes) {
            sb.append(";-"+r);
        }
        return sb.toString();
    }

}
