<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>表单定义</title></head>
<body>
<h1>表单定义</h1>
<form action="${pageContext.request.contextPath}/formTableDefineAction/queryTableDef.do">
    数据模型分类 <input name="dataModelGroupCode"> 页码 <input name="page" value="1"> 每页行数 <input name="rows" value="20">
    <button type="submit">查询列表</button>
</form>
<form action="${pageContext.request.contextPath}/formTableDefineAction/buildFormTable.do" method="post">
    表ID <input name="id"> <button type="submit">生成表</button>
</form>
<form action="${pageContext.request.contextPath}/formTableDefineAction/rebuildFormTable.do" method="post">
    表ID <input name="id"> <button type="submit">重新生成表</button>
</form>
<form action="${pageContext.request.contextPath}/formTableDefineAction/delTablePhyInfos.do" method="post">
    表ID（逗号分隔） <input name="ids"> <button type="submit">删除物理表</button>
</form>
<form action="${pageContext.request.contextPath}/formTableDefineAction/delTableDefInfos.do" method="post">
    表ID（逗号分隔） <input name="ids"> <button type="submit">删除定义及物理表</button>
</form>
<form action="${pageContext.request.contextPath}/formTableDefineAction/delTableDefs.do" method="post">
    表ID（逗号分隔） <input name="ids"> <button type="submit">删除定义</button>
</form>
</body>
</html>
