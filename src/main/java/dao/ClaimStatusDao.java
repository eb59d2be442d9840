/*
 * Claim-status storage keyed by UAN: look up one row, insert, update.
 */
package dao;

import entities.ClaimStatusEntity;

public interface ClaimStatusDao {
    ClaimStatusEntity findByUan(String uan);

    void insert(ClaimStatusEntity entity);

    void update(ClaimStatusEntity entity);
}
