<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>表定义编辑</title></head>
<body>
<h1>表定义编辑</h1>
<form action="${pageContext.request.contextPath}/formTableDefineAction/saveTableDef.do" method="post">
    <p>ID <input name="id"></p>
    <p>表编码 <input name="tableCode"></p>
    <p>表名 <input name="tableName"></p>
    <p>表描述 <input name="tableDesc"></p>
    <p>是否主表 <select name="isMain"><option value="1">是</option><option value="0">否</option></select></p>
    <p>主表ID <input name="mainTableId"></p>
    <p>主从关联字段 <input name="mainSlaveRelField"></p>
    <p>数据模型分类 <input name="dataModelGroupCode"></p>
    <button type="submit">保存</button>
</form>
</body>
</html>
