package app.ads.registry;

import app.ads.AdEntry;

import java.util.ArrayList;

/**
 * Messages waiting for their screen.
 */
public class AdRegistry {

    public static ArrayList<AdEntry> entries = new ArrayList<AdEntry>();
}
