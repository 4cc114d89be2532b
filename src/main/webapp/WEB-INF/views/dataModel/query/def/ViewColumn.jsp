<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>视图列定义</title></head>
<body>
<h1>视图列定义</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/loadViewColDefs.do">
    查询定义ID <input name="id"> <button type="submit">查看视图列</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/removeViewColDef.do" method="post">
    视图列ID <input name="id"> <button type="submit">删除视图列</button>
</form>
</body>
</html>
