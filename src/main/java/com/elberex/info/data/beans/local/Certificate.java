/*
 * ORMLite-persisted certificate that is searchable by title. Its primary key is a CertificateKey
 * built from the runtime class, id and title and stored as one string column through
 * CertificateKeyPersister. The category enum is stored serialized.
 */
package com.elberex.info.data.beans.local;

import com.elberex.searchable.Searchable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
@DatabaseTable
public class Certificate implements Searchable {
    /**
     * Primary key column; the full constructor derives it, and the no-arg constructor leaves it
     * null until it is set.
     */
    @DatabaseField(id = true, persisterClass = CertificateKeyPersister.class)
    private CertificateKey key;
    @DatabaseField
    private int id;
    @DatabaseField
    private int order;
    @DatabaseField
    private String title;
    @DatabaseField
    private long receivingDate;
    @DatabaseField
    private String url;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CertificateCategory category;

    public Certificate(int id, int order, String title, long receivingDate, String url, CertificateCategory category) {
        this.id = id;
        this.order = order;
        this.title = title;
        this.receivingDate = receivingDate;
        this.url = url;
        this.category = category;
        // Must run after the fields are assigned because the key reads id and title; later setters
        // do not refresh the key.
        this.key = CertificateKey.of(this);
    }

    @Override
    public String[] getSearchContent() {
        return new String[] {
                title
        };
    }
}
