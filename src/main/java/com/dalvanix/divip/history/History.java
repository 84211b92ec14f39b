/*
 * Holds one calculation-history row as plain fields, filled by setters from a database cursor and
 * read back by the list adapter. A mode of -1 marks a date-header row rather than a calculation.
 */
package com.dalvanix.divip.history;

public class History {

    private String id;
    private String date;
    private byte mode;
    private String input_main;
    private String input_sub;

    /**
     * Parses the stored text id and returns -1 when it is null or not a number, as for header
     * rows, which are never given an id.
     */
    public short getId(){
        short result = -1;
        try{
            result = Short.parseShort(id);
        }catch (NumberFormatException | NullPointerException ex){}
        return result;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(final byte mode) {
        this.mode = mode;
    }

    public String getInput_main() {
        return input_main;
    }

    public void setInput_main(final String input_main) {
        this.input_main = input_main;
    }

    public String getInput_sub() {
        return input_sub;
    }

    public void setInput_sub(final String input_sub) {
        this.input_sub = input_sub;
    }

    @Override
    public String toString() {
        return id + "\r\n" + date + "\r\n" + mode + "\r\n" + input_main + "\r\n" + input_sub;
    }
}
