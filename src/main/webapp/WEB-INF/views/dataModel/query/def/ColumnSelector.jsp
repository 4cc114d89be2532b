<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>主视图列选择</title></head>
<body>
<h1>主视图列选择</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/loadColumns.do">
    查询定义ID <input name="id"> <button type="submit">查看列</button>
</form>
</body>
</html>
