<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据模型字段编辑</title></head>
<body>
<h1>数据模型字段编辑</h1>
<form action="${pageContext.request.contextPath}/dataModelFieldDefAct/saveDef.do" method="post">
    <p>ID <input name="id"></p>
    <p>数据模型ID <input name="dataModelId"></p>
    <p>字段名 <input name="code"></p>
    <p>别名 <input name="name"></p>
    <p>字段类型 <input name="type"></p>
    <p>长度 <input name="size"></p>
    <p>精度 <input name="scale"></p>
    <p>是否必填 <select name="isRequired"><option value="0">否</option><option value="1">是</option></select></p>
    <p>控件类型 <input name="controlType"></p>
    <p>关联数据模型编码 <input name="relDataModelCode"></p>
    <p>关联数据模型字段编码 <input name="relDataModelFieldCode"></p>
    <p>关联数据查看字段编码 <input name="relDataModelViewFieldCode"></p>
    <button type="submit">保存</button>
</form>
</body>
</html>
