package app.drive.model;

import java.util.ArrayList;

/**
 * Pairs a query string with its list of results, with no behavior.
 */
public class ResultHolder {
    
    public ArrayList<g.i.d.b_2> results;
    public String query;
    
}
