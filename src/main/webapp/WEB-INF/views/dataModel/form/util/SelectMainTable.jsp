<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>选择主表</title></head>
<body>
<h1>选择主表</h1>
<form action="${pageContext.request.contextPath}/formTableDefineAction/queryValidMainTable.do">
    页码 <input name="page" value="1"> 每页行数 <input name="rows" value="20">
    <button type="submit">查询可选主表</button>
</form>
</body>
</html>
