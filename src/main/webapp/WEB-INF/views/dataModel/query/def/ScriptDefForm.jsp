<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>脚本定义</title></head>
<body>
<h1>脚本定义</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/findScriptDefByQueryDefId.do">
    查询定义ID <input name="queryDefId"> <button type="submit">查看脚本定义</button>
</form>
</body>
</html>
