/*
 * Exercises the query-definition endpoints under /queryDefAction end to end: each test posts
 * requests through the inherited call helper and checks either the JSON or forwarded view it gets
 * back, or the rows left in the PF_QUERY_* and PF_FUNC_POINT tables read directly with jdbc.
 * saveDef is the usual first step, since later calls need the generated definition ID it reads
 * back by CODE. personTable creates a separately named four-row table per test, and queries are
 * then checked against those known rows.
 */
package com.rensaTo.queryDef;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.rensaTo.WebTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

class QueryDefJobsTest extends WebTestSupport {

	/**
	 * The tests pass Base64 of the UTF-8 bytes as "datas" to saveQueryDef, saveViewColDefs and
	 * saveScriptDef, but send plain JSON to saveSearchColDefs.
	 */
	private static String b64(String json) {
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Fails the test unless the save reports success; the lookup expects the stored CODE, which is
	 * upper case even when the JSON gives it in lower case, and queryForObject throws if no row
	 * has that code.
	 */
	private String saveDef(String code, String json) throws Exception {
		call("/queryDefAction/saveQueryDef.do", "datas", b64(json))
				.andExpect(jsonPath("$.success").value(true));
		return jdbc.queryForObject("SELECT ID FROM PF_QUERY_DEF WHERE CODE=?", String.class, code);
	}

	/**
	 * searchData is a raw JSON object string mapping search-column names, or their "_e"
	 * end-of-range twins, to input values.
	 */
	private ResultActions query(String route, String code, String searchData) throws Exception {
		return call("/queryDefAction/" + route + ".do", "code", code, "searchData", searchData);
	}

	/**
	 * The rows form a two-level tree on PID: Ann (1, age 30) and Dan (4, 50) have PID '0', while
	 * Bob (2, 40) and Cid (3, 25) have PID '1'. The expected totals and names in the tests below
	 * are traced from these rows.
	 */
	private void personTable(String table) {
		jdbc.execute("CREATE TABLE " + table + "(ID VARCHAR(20) PRIMARY KEY, NAME VARCHAR(50), AGE INT, PID VARCHAR(20))");
		jdbc.update("INSERT INTO " + table + " VALUES ('1','Ann',30,'0'),('2','Bob',40,'1'),('3','Cid',25,'1'),('4','Dan',50,'0')");
	}

	@Test
	void pagesOpenAndTplViewFollowsTheViewType() throws Exception {
		// Each pair is an action name and the JSP under /WEB-INF/views/dataModel/query/ that it
		// forwards to without any parameters.
		String[][] pages = { { "indexView", "def/Index" }, { "viewColumnView", "def/ViewColumn" },
				{ "searchColumn", "def/SearchColumn" }, { "scriptDefFormView", "def/ScriptDefForm" },
				{ "queryDefEditView", "def/QueryDefEdit" }, { "columnSelectorView", "def/ColumnSelector" },
				{ "tplSelector", "tpl/Selector" } };
		for (String[] page : pages) {
			call("/queryDefAction/" + page[0] + ".do")
					.andExpect(forwardedUrl("/WEB-INF/views/dataModel/query/" + page[1] + ".jsp"));
		}
		// tplView chooses its JSP from the stored viewType, so one definition per type is saved
		// and then opened by its upper-cased code.
		String[][] types = { { "grid", "Index" }, { "tree", "TreeIndex" }, { "treeGrid", "TreeGridIndex" },
				{ "dateView", "DateViewIndex" } };
		for (String[] type : types) {
			saveDef("TPL_" + type[0].toUpperCase(), "{\"title\":\"t\",\"code\":\"tpl_" + type[0] + "\",\"viewType\":\"" + type[0] + "\"}");
			call("/queryDefAction/tplView.do", "code", "TPL_" + type[0].toUpperCase())
					.andExpect(forwardedUrl("/WEB-INF/views/dataModel/query/tpl/" + type[1] + ".jsp"));
		}
	}

	/**
	 * Saving without an id also creates a function point whose URL opens the definition's tplView
	 * by code.
	 */
	@Test
	void aDefinitionIsSavedWithItsFunctionPointListedFoundAndDeleted() throws Exception {
		String id = saveDef("PEOPLE", "{\"title\":\"People\",\"code\":\"people\",\"sqlStr\":\"PERSON\",\"viewType\":\"grid\",\"dataModelGroupCode\":\"GRP_A\"}");
		String funcPointId = jdbc.queryForObject("SELECT FUNCPOINTID FROM PF_QUERY_DEF WHERE ID=?", String.class, id);
		assertEquals("/queryDefAction/tplView.do?code=PEOPLE",
				jdbc.queryForObject("SELECT URL FROM PF_FUNC_POINT WHERE ID=?", String.class, funcPointId));

		// Re-saving with the same id and funcPointId renames that function point to the title plus
		// the suffix asserted below, and the count of 1 shows no second point was added.
		saveDef("PEOPLE", "{\"id\":\"" + id + "\",\"funcPointId\":\"" + funcPointId
				+ "\",\"title\":\"Persons\",\"code\":\"people\",\"sqlStr\":\"PERSON\",\"viewType\":\"grid\",\"dataModelGroupCode\":\"GRP_A\"}");
		assertEquals("Persons查询", jdbc.queryForObject("SELECT NAME FROM PF_FUNC_POINT WHERE ID=?", String.class, funcPointId));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM PF_FUNC_POINT WHERE NAME LIKE 'Person%'", Integer.class));
		saveDef("PEOPLE_2", "{\"title\":\"Other\",\"code\":\"people_2\",\"viewType\":\"grid\",\"dataModelGroupCode\":\"GRP_A\"}");

		// With one row per page, page 2 of the two GRP_A definitions holds PEOPLE_2, so total
		// counts the whole group rather than the page.
		call("/queryDefAction/loadQueryDefs.do", "dataModelGroupCode", "GRP_A", "page", "2", "rows", "1")
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].code").value("PEOPLE_2"));
		call("/queryDefAction/findQueryDefById.do", "id", id).andExpect(jsonPath("$.title").value("Persons"));
		// withStruts asks for the nested viewColumns and optBtns lists, which are present but
		// empty for a definition with no columns or buttons.
		call("/queryDefAction/findQueryDefByCode.do", "code", "PEOPLE", "withStruts", "true")
				.andExpect(jsonPath("$.id").value(id)).andExpect(jsonPath("$.viewColumns", hasSize(0)))
				.andExpect(jsonPath("$.optBtns", hasSize(0)));

		call("/queryDefAction/delQueryDefByIds.do", "ids", id).andExpect(jsonPath("$.success").value(true));
		// After deletion a lookup by code answers an empty body instead of an error.
		call("/queryDefAction/findQueryDefByCode.do", "code", "PEOPLE").andExpect(content().string(""));
	}

	@Test
	void columnDefinitionsAndScriptAreSavedLoadedAndRemoved() throws Exception {
		String id = saveDef("COLS", "{\"title\":\"c\",\"code\":\"cols\",\"viewType\":\"grid\"}");
		// Column names are stored upper-cased, and indexValue is numbered 1, 2 in the order the
		// columns were sent.
		call("/queryDefAction/saveViewColDefs.do", "datas",
				b64("[{\"queryDefId\":\"" + id + "\",\"name\":\"name\"},{\"queryDefId\":\"" + id + "\",\"name\":\"age\"}]"));
		call("/queryDefAction/loadViewColDefs.do", "id", id)
				.andExpect(jsonPath("$[*].name").value(contains("NAME", "AGE")))
				.andExpect(jsonPath("$[*].indexValue").value(contains(1, 2)));
		String viewColId = jdbc.queryForObject("SELECT ID FROM PF_QUERY_VIEWCOL_DEF WHERE QUERYDEFID=? AND NAME='NAME'", String.class, id);
		call("/queryDefAction/removeViewColDef.do", "id", viewColId);
		call("/queryDefAction/loadViewColDefs.do", "id", id).andExpect(jsonPath("$[*].name").value(contains("AGE")));

		// Search columns use a plain JSON array; conditionType and inputWap are numeric codes
		// whose behaviour the query tests below pin down.
		call("/queryDefAction/saveSearchColDefs.do", "datas",
				"[{\"queryDefId\":\"" + id + "\",\"name\":\"age\",\"conditionType\":1,\"inputWap\":1}]");
		call("/queryDefAction/loadSearchColDefs.do", "id", id).andExpect(jsonPath("$[0].name").value("AGE"));
		String searchColId = jdbc.queryForObject("SELECT ID FROM PF_QUERY_SEARCHCOL_DEF WHERE QUERYDEFID=?", String.class, id);
		call("/queryDefAction/removeSearchColDef.do", "id", searchColId);
		call("/queryDefAction/loadSearchColDefs.do", "id", id).andExpect(jsonPath("$", hasSize(0)));

		call("/queryDefAction/saveScriptDef.do", "datas", b64("{\"queryDefId\":\"" + id + "\",\"scriptContentStr\":\"'select 1'\"}"))
				.andExpect(jsonPath("$.data.id").isNotEmpty());
		call("/queryDefAction/findScriptDefByQueryDefId.do", "queryDefId", id)
				.andExpect(jsonPath("$.scriptContentStr").value("'select 1'"));
	}

	@Test
	void loadColumnsReadsASqlAndATable() throws Exception {
		personTable("QD_COLS");
		String bySql = saveDef("BY_SQL", "{\"title\":\"s\",\"code\":\"by_sql\",\"sqlStr\":\"select NAME, AGE from QD_COLS\"}");
		String byTable = saveDef("BY_TABLE", "{\"title\":\"t\",\"code\":\"by_table\",\"sqlStr\":\"QD_COLS\"}");
		call("/queryDefAction/loadColumns.do", "id", bySql)
				.andExpect(jsonPath("$.rows[*].name").value(contains("NAME", "AGE")));
		call("/queryDefAction/loadColumns.do", "id", byTable)
				.andExpect(jsonPath("$.total").value(4)).andExpect(jsonPath("$.rows[3].name").value("PID"));
	}

	@Test
	void aTableDefinitionIsQueriedThroughItsViewAndSearchColumns() throws Exception {
		personTable("QD_TABLE");
		String id = saveDef("BY_NAME", "{\"title\":\"p\",\"code\":\"by_name\",\"sqlStr\":\"QD_TABLE\",\"viewType\":\"grid\"}");
		call("/queryDefAction/saveViewColDefs.do", "datas",
				b64("[{\"queryDefId\":\"" + id + "\",\"name\":\"id\"},{\"queryDefId\":\"" + id + "\",\"name\":\"name\"}]"));
		call("/queryDefAction/saveSearchColDefs.do", "datas", "[{\"queryDefId\":\"" + id
				+ "\",\"name\":\"name\",\"conditionType\":3,\"inputWap\":1},{\"queryDefId\":\"" + id
				+ "\",\"name\":\"age\",\"conditionType\":11,\"inputWap\":1}]");

		// Page 2 with 3 rows per page leaves 1 of the 4 rows, and AGE is absent because only ID
		// and NAME are view columns.
		call("/queryDefAction/queryDatas.do", "code", "BY_NAME", "page", "2", "rows", "3")
				.andExpect(jsonPath("$.total").value(4)).andExpect(jsonPath("$.rows", hasSize(1)))
				.andExpect(jsonPath("$.rows[0].AGE").doesNotExist());
		// conditionType 3 matches a substring: of Ann, Bob, Cid and Dan only Bob contains "o".
		query("queryDatas", "BY_NAME", "{\"name\":\"o\"}").andExpect(jsonPath("$.rows[*].NAME").value(contains("Bob")));
		// conditionType 11 is a range with inclusive ends: 30 to 45 keeps Ann (30) and Bob (40);
		// given alone, 35 keeps Bob and Dan, and an end of 30 keeps Ann and Cid.
		query("queryDatas", "BY_NAME", "{\"age\":\"30\",\"age_e\":\"45\"}")
				.andExpect(jsonPath("$.rows[*].ID").value(containsInAnyOrder("1", "2")));
		query("queryTotal", "BY_NAME", "{\"age\":\"35\"}").andExpect(jsonPath("$.total").value(2));
		query("queryTotal", "BY_NAME", "{\"age_e\":\"30\"}").andExpect(jsonPath("$.total").value(2));
		// A blank or empty value adds no condition, so all 4 rows are counted.
		query("queryTotal", "BY_NAME", "{\"name\":\" \",\"age\":\"\"}").andExpect(jsonPath("$.total").value(4));

		// the query leaves the definition as it was stored
		call("/queryDefAction/findQueryDefByCode.do", "code", "BY_NAME").andExpect(jsonPath("$.sqlStr").value("QD_TABLE"));
	}

	@Test
	void aSqlDefinitionIsNarrowedByAFixedInputAfterOrWithoutItsWhere() throws Exception {
		personTable("QD_SQL");
		// Both roots are older than 26, so the condition appended to the existing WHERE and the
		// one added to the query without WHERE both give the same two rows.
		String withWhere = saveDef("WITH_WHERE", "{\"title\":\"w\",\"code\":\"with_where\",\"sqlStr\":\"select ID from QD_SQL where AGE > 26\"}");
		String noWhere = saveDef("NO_WHERE", "{\"title\":\"n\",\"code\":\"no_where\",\"sqlStr\":\"select ID from QD_SQL\"}");
		for (String id : new String[] { withWhere, noWhere }) {
			call("/queryDefAction/saveSearchColDefs.do", "datas", "[{\"queryDefId\":\"" + id
					+ "\",\"name\":\"root\",\"prefix\":\"QD_SQL\",\"columnName\":\"PID\",\"conditionType\":1,\"inputWap\":3,\"inputValue\":\"0\"}]");
		}
		query("queryDatas", "WITH_WHERE", "{}").andExpect(jsonPath("$.rows[*].ID").value(containsInAnyOrder("1", "4")));
		query("queryTotal", "NO_WHERE", "{}").andExpect(jsonPath("$.total").value(2));
	}

	@Test
	void aScriptBuildsTheQueryOfADefinitionWithoutSqlAndOfTheTree() throws Exception {
		personTable("QD_TREE");
		String id = saveDef("TREE", "{\"title\":\"tree\",\"code\":\"tree\",\"viewType\":\"tree\"}");
		String script = "\"select ID, NAME from QD_TREE where PID = #{searchDataMap.pid}\""
				+ " + (keyword ? \" and NAME like concat('%', #{searchDataMap.keyword}, '%')\" : \"\")";
		call("/queryDefAction/saveScriptDef.do", "datas", b64("{\"queryDefId\":\"" + id
				+ "\",\"scriptContentStr\":" + com.rensaTo.core.utils.JsonUtils.converJsonStr(script, null) + "}"));

		// Plain request parameters reach the script here: children of 1 are Bob and Cid, and
		// keyword "ob" keeps only Bob.
		call("/queryDefAction/queryTreeDatas.do", "code", "TREE", "PID", "1")
				.andExpect(jsonPath("$[*].NAME").value(containsInAnyOrder("Bob", "Cid")));
		call("/queryDefAction/queryTreeDatas.do", "code", "TREE", "PID", "1", "keyword", "ob")
				.andExpect(jsonPath("$[*].NAME").value(contains("Bob")));
		// A null keyword drops the LIKE clause, so both roots are counted; keyword "D" keeps only
		// Dan.
		query("queryDatas", "TREE", "{\"pid\":\"0\",\"keyword\":null}").andExpect(jsonPath("$.total").value(2));
		query("queryTotal", "TREE", "{\"pid\":\"0\",\"keyword\":\"D\"}").andExpect(jsonPath("$.total").value(1));
	}

	@Test
	void anExportIsImportedIntoAnEmptyDatabase() throws Exception {
		String id = saveDef("EXPORTED", "{\"title\":\"导出\",\"code\":\"exported\",\"sqlStr\":\"PERSON\",\"viewType\":\"grid\"}");
		call("/queryDefAction/saveViewColDefs.do", "datas", b64("[{\"queryDefId\":\"" + id + "\",\"name\":\"name\"}]"));
		call("/queryDefAction/saveScriptDef.do", "datas", b64("{\"queryDefId\":\"" + id + "\",\"scriptContentStr\":\"x\"}"));
		byte[] file = call("/queryDefAction/export.do", "ids", id).andReturn().getResponse().getContentAsByteArray();

		// PF_FUNC_POINT is cleared too, so the final count of 1 shows the import recreates exactly
		// one function point.
		for (String table : new String[] { "PF_QUERY_DEF", "PF_QUERY_VIEWCOL_DEF", "PF_QUERY_SEARCHCOL_DEF", "PF_QUERY_SCRIPT_DEF", "PF_FUNC_POINT" }) {
			jdbc.update("DELETE FROM " + table);
		}
		// The upload goes in as the multipart part named "filedata".
		mvc.perform(multipart("/queryDefAction/import.do").file(new MockMultipartFile("filedata", "q.json", "application/json", file)))
				.andExpect(jsonPath("$.success").value(true));
		assertEquals("EXPORTED:导出", jdbc.queryForObject("SELECT CODE || ':' || TITLE FROM PF_QUERY_DEF WHERE ID=?", String.class, id));
		assertEquals("NAME", jdbc.queryForObject("SELECT NAME FROM PF_QUERY_VIEWCOL_DEF WHERE QUERYDEFID=?", String.class, id));
		assertEquals("x", jdbc.queryForObject("SELECT SCRIPTCONTENTSTR FROM PF_QUERY_SCRIPT_DEF WHERE QUERYDEFID=?", String.class, id));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM PF_FUNC_POINT", Integer.class));
	}
}
