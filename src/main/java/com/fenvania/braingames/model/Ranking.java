/*
 * A stored ranking entry with a database-assigned id and a country code; it has no accessors.
 */
package com.fenvania.braingames.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * countryCode is the column that the version 2 upgrade adds.
 */
@DatabaseTable(tableName = "Ranking")
public class Ranking {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String countryCode;
}
