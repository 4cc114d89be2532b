<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>查询列定义</title></head>
<body>
<h1>查询列定义</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/loadSearchColDefs.do">
    查询定义ID <input name="id"> <button type="submit">查看查询列</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/saveSearchColDefs.do" method="post">
    查询列定义（JSON 数组） <textarea name="datas" rows="6" cols="60"></textarea>
    <button type="submit">保存查询列</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/removeSearchColDef.do" method="post">
    查询列ID <input name="id"> <button type="submit">删除查询列</button>
</form>
</body>
</html>
