<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>查询定义</title></head>
<body>
<h1>查询定义</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/loadQueryDefs.do">
    数据模型分类 <input name="dataModelGroupCode"> 页码 <input name="page" value="1"> 每页行数 <input name="rows" value="20">
    <button type="submit">查询列表</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/delQueryDefByIds.do" method="post">
    查询定义ID（逗号分隔） <input name="ids"> <button type="submit">删除</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/export.do">
    查询定义ID（逗号分隔） <input name="ids"> <button type="submit">导出</button>
</form>
</body>
</html>
