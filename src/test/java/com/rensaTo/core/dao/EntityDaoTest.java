/*
 * Exercises EntityDao against the test database through DataSetCatalogRelEntity rows: partial
 * updates, saves under a given id, and paged selects that fill in the total.
 */
package com.rensaTo.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.rensaTo.WebTestSupport;
import com.rensaTo.dataRes.model.DataResCatalogEntity;
import com.rensaTo.dataRes.model.DataSetCatalogRelEntity;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class EntityDaoTest extends WebTestSupport {
	@Autowired
	private EntityDao entityDao;

	private DataSetCatalogRelEntity rel(String id, String dataSetId, String catalogId) {
		DataSetCatalogRelEntity rel = new DataSetCatalogRelEntity();
		rel.setId(id);
		rel.setDataSetId(dataSetId);
		rel.setCatalogId(catalogId);
		return rel;
	}

	@Test
	void anUpdateKeepsTheColumnsThatWereNotSent() {
		DataSetCatalogRelEntity rel = rel(null, "DS-U", "CAT");
		entityDao.save(rel);
		assertNotNull(rel.getId());

		// The second save sends only the id and the catalog. The stored dataSetId staying "DS-U"
		// shows that null fields are left out of the update.
		entityDao.save(rel(rel.getId(), null, "CAT2"));
		DataSetCatalogRelEntity stored = entityDao.selectById(DataSetCatalogRelEntity.class, rel.getId());
		assertEquals("DS-U", stored.getDataSetId());
		assertEquals("CAT2", stored.getCatalogId());
	}

	@Test
	void anImportInsertsUnderItsOwnIdThenUpdates() {
		// With these two flags, a save of a new id inserts under that id, and the same call again
		// updates the row to catalog B.
		entityDao.save(rel("IMPORTED-1", "DS-I", "A"), false, true);
		entityDao.save(rel("IMPORTED-1", "DS-I", "B"), false, true);
		assertEquals("B", entityDao.selectById(DataSetCatalogRelEntity.class, "IMPORTED-1").getCatalogId());
		entityDao.deleteById(DataSetCatalogRelEntity.class, "IMPORTED-1");
		assertNull(entityDao.selectById(DataSetCatalogRelEntity.class, "IMPORTED-1"));
	}

	@Test
	void aPageAnswersItsRowsAndTheTotal() {
		for (String catalog : new String[] { "P1", "P2", "P3" }) {
			// MERGE upserts the catalogs, so rows left by an earlier run or test do not cause
			// duplicate keys.
			jdbc.update("MERGE INTO PF_DATARES_CATALOG KEY(ID) VALUES (?,?,?)", catalog, catalog, catalog);
			entityDao.save(rel(null, "DS-P", catalog));
		}
		PageRequestInfo page = new PageRequestInfo();
		page.setPage(2);
		// Page 2 of size 2 over three rows skips two and returns one, which the query's order
		// makes P3. The call also writes total 3 into page.
		page.setRows(2);
		List<DataResCatalogEntity> rows = entityDao.selectByPage(DataResCatalogEntity.class, "DS-P",
				"selectDataSetCatalogRelBySetId", page);
		assertEquals(3L, page.getTotal());
		assertEquals(1, rows.size());
		assertEquals("P3", rows.get(0).getId());
	}
}
