<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据模型编辑</title></head>
<body>
<h1>数据模型编辑</h1>
<form action="${pageContext.request.contextPath}/dataModelDefAct/save.do" method="post">
    <p>ID <input name="id"></p>
    <p>编码 <input name="code"></p>
    <p>名称 <input name="name"></p>
    <p>存储方式 <input name="storageMode"></p>
    <p>数据模型分类 <input name="dataModelGroupCode"></p>
    <p>是否是流程 <select name="isFlow"><option value="0">否</option><option value="1">是</option></select></p>
    <p>是否是树 <select name="isTree"><option value="0">否</option><option value="1">是</option></select></p>
    <button type="submit">保存</button>
</form>
</body>
</html>
