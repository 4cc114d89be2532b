/*
 * Drives the older form definition screens end to end: table and field definitions, building them
 * into DM_ tables with a main-to-child foreign key, opt events, and form data submitted as Base64
 * JSON in jsonData. Tests build their own tables through the helpers and check the routes' JSON
 * and the database with JDBC.
 */
package com.rensaTo.formDef;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.rensaTo.WebTestSupport;
import com.rensaTo.platform.model.OrgEntity;
import com.rensaTo.platform.model.UserEntity;
import com.rensaTo.platform.support.security.UserUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class FormDefJobsTest extends WebTestSupport {

	private String table(String code, String... params) throws Exception {
		call("/formTableDefineAction/saveTableDef.do", ArrayUtils.addAll(new String[] { "tableCode", code, "tableDesc", code }, params)).andExpect(jsonPath("$.success").value(true));
		// Table codes are stored lower-case, so the lookup lowers the given code: Fd_Saved is
		// found as fd_saved.
		return id("PF_FRM_TABLE_DEF", "TABLECODE='" + code.toLowerCase() + "'");
	}

	private ResultActions field(String tableId, String name, String type, String... params) throws Exception {
		// Saves a field by its original name and type. The result is returned unchecked so a
		// refusal can be asserted.
		return call("/formFieldDefineAction/saveFieldDef.do",
				ArrayUtils.addAll(new String[] { "tableId", tableId, "originalName", name, "fieldType", type }, params));
	}

	private ResultActions submit(String json) throws Exception {
		return call("/oldFormDataAction/submit.do", "jsonData", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
	}

	/** A built main table DM_<main> (CUSTOMER, NOTE) and a built child DM_<child> (ITEM, ORDER_ID). */
	private String[] mainAndChild(String main, String child) throws Exception {
		String mainId = table(main, "isMain", "1");
		field(mainId, "customer", "varchar");
		field(mainId, "note", "varchar");
		call("/formTableDefineAction/buildFormTable.do", "id", mainId);
		// The child names its main by id and uses ORDER_ID as its link column; both tables are
		// built, the main one first.
		String childId = table(child, "isMain", "0", "mainTableId", mainId, "mainSlaveRelField", "ORDER_ID");
		field(childId, "item", "varchar");
		call("/formTableDefineAction/buildFormTable.do", "id", childId);
		return new String[] { mainId, childId };
	}

	@Test
	void pagesOpen() throws Exception {
		String[][] pages = { { "/formTableDefineAction/indexView", "define/Index" },
				{ "/formTableDefineAction/editView", "define/TableDefineEdit" },
				{ "/formTableDefineAction/selectMainTableView", "util/SelectMainTable" },
				{ "/formTableDefineAction/tplView", "tpl/Index" }, { "/formFieldDefineAction/editView", "define/FieldDefineEdit" } };
		for (String[] page : pages) {
			// Each route forwards to its JSP under /WEB-INF/views/dataModel/form/.
			call(page[0] + ".do").andExpect(forwardedUrl("/WEB-INF/views/dataModel/form/" + page[1] + ".jsp"));
		}
	}

	@Test
	void tableDefinitionsAreSavedFoundAndListed() throws Exception {
		String id = table("Fd_Saved", "isMain", "1", "dataModelGroupCode", "GRP_FD");
		// The table name is DM_ plus the lower-cased code, and the code comes back lower-cased.
		call("/formTableDefineAction/findTableDefById.do", "id", id)
				.andExpect(jsonPath("$.tableCode").value("fd_saved")).andExpect(jsonPath("$.tableName").value("DM_fd_saved"));
		jdbc.execute("CREATE TABLE DM_FD_TAKEN (ID INT)");
		// A code whose DM_ table already exists, here DM_FD_TAKEN, is refused.
		call("/formTableDefineAction/saveTableDef.do", "tableCode", "fd_taken", "isMain", "1").andExpect(jsonPath("$.success").value(false));

		field(id, "amount", "int");
		call("/formTableDefineAction/buildFormTable.do", "id", id);
		// Saving a built table with a new description updates the table's REMARKS.
		call("/formTableDefineAction/saveTableDef.do", "id", id, "tableCode", "fd_saved", "tableName", "DM_fd_saved", "tableDesc", "renamed")
				.andExpect(jsonPath("$.success").value(true));
		assertEquals("renamed", jdbc.queryForObject("SELECT REMARKS FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='DM_FD_SAVED'", String.class));
		// Registers the stopEvent bean for this table through the formDataAction route.
		call("/formDataAction/save.do", "tableId", id, "beanName", "stopEvent");

		// originalName comes back upper-cased, and the lookup by table name ignores case.
		call("/formTableDefineAction/findWidthAllByTableId.do", "id", id).andExpect(jsonPath("$.fields[0].originalName").value("AMOUNT"));
		call("/formTableDefineAction/findWidthAllByTableName.do", "tableName", "dm_FD_saved").andExpect(jsonPath("$.id").value(id));
		table("fd_other", "isMain", "1", "dataModelGroupCode", "GRP_FD");
		// With two tables in GRP_FD and one per page, fd_saved is on page 2.
		call("/formTableDefineAction/queryTableDef.do", "dataModelGroupCode", "GRP_FD", "page", "2", "rows", "1")
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].tableCode").value("fd_saved"));
		// fd_saved, which is built, is listed; fd_other, saved in the same group but never built,
		// is not.
		call("/formTableDefineAction/queryValidMainTable.do", "rows", "100").andExpect(jsonPath("$.rows[*].tableCode").value(hasItems("fd_saved")))
				.andExpect(jsonPath("$.rows[?(@.tableCode == 'fd_other')]").isEmpty());
	}

	@Test
	void tablesAreBuiltWithTheirPresetColumnsAndKeyAndDropped() throws Exception {
		String[] ids = mainAndChild("fd_main", "fd_child");
		// A main table gets preset user, department, time and flow columns, some ending in an
		// underscore. The child lacks FLOWRUNID_ and gets ORDER_ID with the cascading key
		// FK_DM_FD_CHILD.
		assertTrue(columns("DM_FD_MAIN").containsAll(List.of("ID", "CURRENTDEPTID_", "CREATE_TIME", "MOD_DEPTID_", "MOD_TIME", "FLOWRUNID_", "CUSTOMER")));
		assertTrue(columns("DM_FD_CHILD").containsAll(List.of("ITEM", "ORDER_ID")));
		assertFalse(columns("DM_FD_CHILD").contains("FLOWRUNID_"));
		assertEquals("CASCADE", jdbc.queryForObject("SELECT DELETE_RULE FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_NAME='FK_DM_FD_CHILD'", String.class));

		jdbc.update("INSERT INTO DM_FD_MAIN (ID, CUSTOMER) VALUES ('M1', 'kept')");
		// Building an already built table keeps its rows, while rebuilding after a new field
		// recreates the table empty with EXTRA.
		call("/formTableDefineAction/buildFormTable.do", "id", ids[0]);
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM DM_FD_MAIN", Integer.class));
		field(ids[0], "extra", "varchar");
		call("/formTableDefineAction/rebuildFormTable.do", "id", ids[0]).andExpect(jsonPath("$.success").value(true));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM DM_FD_MAIN", Integer.class));
		assertTrue(columns("DM_FD_MAIN").contains("EXTRA"));

		// The child goes first: its table is dropped, then its definition. delTableDefs then
		// removes the main table and its definition together.
		call("/formTableDefineAction/delTablePhyInfos.do", "ids", ids[1]);
		assertTrue(columns("DM_FD_CHILD").isEmpty());
		call("/formTableDefineAction/delTableDefInfos.do", "ids", ids[1]);
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PF_FRM_TABLE_DEF WHERE ID=?", Integer.class, ids[1]));
		call("/formTableDefineAction/delTableDefs.do", "ids", ids[0]);
		assertTrue(columns("DM_FD_MAIN").isEmpty());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PF_FRM_TABLE_DEF WHERE ID=?", Integer.class, ids[0]));
	}

	@Test
	void twoChildTablesOfOneMainAreBuiltEachWithItsKey() throws Exception {
		String[] ids = mainAndChild("fd_ord", "fd_ord_line");
		// A second child of the same main also links by ORDER_ID and builds with its own key.
		// Deleting O1 through the old route removes the rows of both children.
		String pay = table("fd_ord_pay", "isMain", "0", "mainTableId", ids[0], "mainSlaveRelField", "ORDER_ID");
		call("/formTableDefineAction/buildFormTable.do", "id", pay).andExpect(jsonPath("$.success").value(true));
		jdbc.update("INSERT INTO DM_FD_ORD (ID) VALUES ('O1')");
		jdbc.update("INSERT INTO DM_FD_ORD_LINE (ID, ORDER_ID) VALUES ('L1', 'O1')");
		jdbc.update("INSERT INTO DM_FD_ORD_PAY (ID, ORDER_ID) VALUES ('P1', 'O1')");
		call("/oldFormDataAction/delByIds.do", "tableName", "DM_fd_ord", "ids", "O1").andExpect(jsonPath("$.success").value(true));
		assertEquals(0, jdbc.queryForObject("SELECT (SELECT COUNT(*) FROM DM_FD_ORD_LINE) + (SELECT COUNT(*) FROM DM_FD_ORD_PAY)", Integer.class));
	}

	@Test
	void fieldDefinitionsChangeTheBuiltTable() throws Exception {
		String id = table("fd_fields", "isMain", "1");
		// The table is built before any field exists, so each field save below alters the built
		// table.
		call("/formTableDefineAction/buildFormTable.do", "id", id);
		field(id, "qty", "int", "fieldName", "Qty").andExpect(jsonPath("$.success").value(true));
		assertTrue(columns("DM_FD_FIELDS").contains("QTY"));
		// A second QTY on the same table is refused.
		field(id, "QTY", "varchar").andExpect(jsonPath("$.success").value(false));
		String qty = id("PF_FRM_FIELD_DEF", "ORIGINALNAME='QTY' AND TABLEID='" + id + "'");
		// Passing the id edits QTY in place: it becomes AMOUNT with scale 2 and keeps its
		// definition id, as findFieldDefById shows.
		field(id, "amount", "number", "id", qty, "intLen", "8", "decimalLen", "2");
		assertEquals(2, jdbc.queryForObject("SELECT NUMERIC_SCALE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME='DM_FD_FIELDS' AND COLUMN_NAME='AMOUNT'", Integer.class));
		field(id, "note", "varchar");

		call("/formFieldDefineAction/findFieldDefById.do", "id", qty).andExpect(jsonPath("$.originalName").value("AMOUNT"));
		String note = id("PF_FRM_FIELD_DEF", "ORIGINALNAME='NOTE' AND TABLEID='" + id + "'");
		// sn 1 puts NOTE ahead of AMOUNT. With two fields at one per page, AMOUNT lands on page 2.
		call("/formFieldDefineAction/updateSn.do", "id", note, "sn", "1");
		call("/formFieldDefineAction/findForList.do", "tableId", id).andExpect(jsonPath("$[*].originalName").value(contains("NOTE", "AMOUNT")));
		call("/formFieldDefineAction/queryFieldDef.do", "tableId", id, "page", "2", "rows", "1")
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].originalName").value("AMOUNT"));
		// Deleting the definition drops the AMOUNT column.
		call("/formFieldDefineAction/delFieldDefs.do", "ids", qty).andExpect(jsonPath("$.success").value(true));
		assertFalse(columns("DM_FD_FIELDS").contains("AMOUNT"));
	}

	@Test
	void optEventsAreKeptAndRunAroundASubmit() throws Exception {
		String[] ids = mainAndChild("fd_event", "fd_event_line");
		call("/formDataAction/save.do", "tableId", ids[0], "beanName", "stopEvent").andExpect(jsonPath("$.success").value(true));
		call("/formDataAction/findByTableId.do", "tableId", ids[0]).andExpect(jsonPath("$.beanName").value("stopEvent"));

		// Neither submit sends NOTE, yet exactly one row is left and it carries hooked, so the
		// registered stopEvent bean ran around the saves.
		submit("{\"main\":[{\"table\":\"DM_fd_event\",\"fields\":{\"CUSTOMER\":\"go\"}}]}");
		submit("{\"main\":[{\"table\":\"DM_fd_event\",\"fields\":{\"CUSTOMER\":\"stop\"}}]}");
		assertEquals(List.of("hooked"), jdbc.queryForList("SELECT NOTE FROM DM_FD_EVENT", String.class));

		call("/formDataAction/delByTableId.do", "tableId", ids[0]);
		// Once the event is deleted, findByTableId answers an empty body.
		assertEquals("", call("/formDataAction/findByTableId.do", "tableId", ids[0]).andReturn().getResponse().getContentAsString());
	}

	@Test
	void formDataIsSubmittedWithChildRowsReadAndDeleted() throws Exception {
		mainAndChild("fd_order", "fd_line");
		// Three JSON shapes are accepted: main rows with nested sub rows, main rows with a
		// separate subs list, and a flat datas list with table names in any case. In each, the
		// child row gets its main row's ID in ORDER_ID.
		submit("{\"main\":[{\"table\":\"DM_fd_order\",\"fields\":{\"CUSTOMER\":\"Ann\"},\"sub\":[{\"table\":\"DM_fd_line\",\"fields\":{\"ITEM\":\"pen\"}}]}]}")
				.andExpect(jsonPath("$.success").value(true));
		// Bob's order is saved by a signed-in user, whose department fills the department columns
		UserEntity user = new UserEntity();
		user.setId("U1");
		user.setBureauOrg(new OrgEntity());
		user.setCurrentOrg(new OrgEntity());
		user.getCurrentOrg().setId("DEPT1");
		// The session user under UserUtils.SESSION_USER has current org DEPT1. The save copies
		// DEPT1 into both department columns and U1 into CURRENTUSERID_.
		mvc.perform(get("/oldFormDataAction/submit.do").sessionAttr(UserUtils.SESSION_USER, user).param("jsonData", Base64.getEncoder().encodeToString(
				"{\"main\":[{\"table\":\"DM_fd_order\",\"fields\":{\"CUSTOMER\":\"Bob\"}}],\"subs\":[{\"table\":\"DM_fd_line\",\"fields\":{\"ITEM\":\"ink\"}}]}"
						.getBytes(StandardCharsets.UTF_8)))).andExpect(jsonPath("$.success").value(true));
		assertEquals("DEPT1:DEPT1:U1", jdbc.queryForObject("SELECT CURRENTDEPTID_ || ':' || MOD_DEPTID_ || ':' || CURRENTUSERID_ FROM DM_FD_ORDER WHERE CUSTOMER='Bob'", String.class));
		submit("{\"datas\":[{\"table\":\"dm_fd_order\",\"fields\":{\"CUSTOMER\":\"Cid\"}},{\"table\":\"DM_FD_LINE\",\"fields\":{\"ITEM\":\"nib\"}}]}");
		assertEquals(List.of("Ann:pen", "Bob:ink", "Cid:nib"), jdbc.queryForList(
				"SELECT o.CUSTOMER || ':' || l.ITEM FROM DM_FD_LINE l JOIN DM_FD_ORDER o ON o.ID = l.ORDER_ID ORDER BY 1", String.class));

		String ann = id("DM_FD_ORDER", "CUSTOMER='Ann'");
		String line = id("DM_FD_LINE", "ORDER_ID='" + ann + "'");
		// Passing both IDs updates the main and the child rows in place, and 安妮 checks UTF-8
		// through the Base64 path.
		submit("{\"main\":[{\"table\":\"DM_fd_order\",\"fields\":{\"ID\":\"" + ann + "\",\"CUSTOMER\":\"安妮\"},"
				+ "\"sub\":[{\"table\":\"DM_fd_line\",\"fields\":{\"ID\":\"" + line + "\",\"ITEM\":\"pencil\"}}]}]}");
		// findById answers lower-case keys, and findOneByMainTableId returns the child row of the
		// given main.
		call("/oldFormDataAction/findById.do", "tableName", "DM_fd_order", "id", ann).andExpect(jsonPath("$.customer").value("安妮"));
		call("/oldFormDataAction/findOneByMainTableId.do", "id", ann, "mainTableName", "DM_fd_order", "subTableName", "DM_fd_line")
				.andExpect(jsonPath("$.item").value("pencil"));

		// An unknown table, an empty jsonData and a delete without ids each fail.
		submit("{\"main\":[{\"table\":\"DM_fd_unknown\",\"fields\":{\"A\":\"1\"}}]}").andExpect(jsonPath("$.success").value(false));
		call("/oldFormDataAction/submit.do", "jsonData", "").andExpect(jsonPath("$.success").value(false));
		call("/oldFormDataAction/delByIds.do", "tableName", "DM_fd_order").andExpect(jsonPath("$.success").value(false));
		// Deleting Ann cascades to her line, leaving the two lines of Bob and Cid.
		call("/oldFormDataAction/delByIds.do", "tableName", "DM_fd_order", "ids", ann).andExpect(jsonPath("$.success").value(true));
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM DM_FD_LINE", Integer.class));
	}
}
