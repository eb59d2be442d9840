/*
 * Passbook storage keyed by UAN: all rows of a UAN, insert, update.
 */
package dao;

import java.util.List;

import entities.PassbookEntity;

public interface PassbookDao {
    List<PassbookEntity> findByUan(String uan);

    void insert(PassbookEntity entity);

    void update(PassbookEntity entity);
}
