<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<?mso-application progid="Word.Document"?>
<#-- 奖学金资格核查说明（Word 2003 XML）：数据为 BonusVerificationExportDataVO；合并单元格的标记由服务给出，行首标记（restart）优先 -->
<#macro cell text="" start="" end=""><w:tc><w:tcPr><#if start?has_content>${start}<#else>${end}</#if></w:tcPr><w:p><w:r><w:t>${text?xml}</w:t></w:r></w:p></w:tc></#macro>
<#macro head titles><w:tr><#list titles as title><@cell text=title/></#list></w:tr></#macro>
<#macro para text bold=false><w:p><#if bold><w:pPr><w:jc w:val="center"/></w:pPr></#if><w:r><#if bold><w:rPr><w:b/><w:sz w:val="32"/></w:rPr></#if><w:t>${text?xml}</w:t></w:r></w:p></#macro>
<w:wordDocument xmlns:w="http://schemas.microsoft.com/office/word/2003/wordml" xml:space="preserve">
<w:body>
<@para text="示范学院关于${startYear!}—${endYear!}学年国家奖学金必修课情况的说明" bold=true/>
<@para text="${startYear!}—${endYear!}学年国家奖学金资格核查学生共${totalStudentCount!0}人。"/>
<@para text="一、评奖学年应修必修课数与通过的必修课数不一致：涉及${requiredCourseNumberDiffDeptCount!0}个学院，${requiredCourseNumberDiffStudentCount!0}名学生。"/>
<w:tbl>
<@head titles=["学院", "专业", "学号", "姓名", "应修必修课数"]/>
<#list templateRequiredCourseNumberDiffList![] as row>
<w:tr><@cell text=row.deptName! start=row.deptMergeStart! end=row.deptMergeEnd!/><@cell text=row.majorName! start=row.majorMergeStart! end=row.majorMergeEnd!/><@cell text=row.studentNo!/><@cell text=row.studentName!/><@cell text=row.requiredCourseNumber!/></w:tr>
</#list>
</w:tbl>
<@para text="二、测评排名或成绩排名相同：涉及${evaluteOrStudentRankEqualsDeptCount!0}个学院，${evaluteOrStudentRankEqualsStudentCount!0}名学生。"/>
<w:tbl>
<@head titles=["学院", "专业", "班级", "学号", "姓名", "综测排名", "成绩排名"]/>
<#list templateEvaluteOrStudentRankEqualsList![] as row>
<w:tr><@cell text=row.deptName! start=row.deptMergeStart! end=row.deptMergeEnd!/><@cell text=row.majorName! start=row.majorMergeStart! end=row.majorMergeEnd!/><@cell text=row.className! start=row.classMergeStart! end=row.classMergeEnd!/><@cell text=row.studentNo!/><@cell text=row.studentName!/><@cell text=row.evaluteRank!/><@cell text=row.studentRank!/></w:tr>
</#list>
</w:tbl>
<@para text="三、综合测评人数与课程成绩排名人数不一致：涉及${evaluteOrScoreNumberDiffDeptCount!0}个学院，${evaluteOrScoreNumberDiffStudentCount!0}名学生。"/>
<w:tbl>
<@head titles=["学院", "专业", "班级", "学号", "姓名", "综合测评人数"]/>
<#list templateEvaluteOrScoreNumberDiffList![] as row>
<w:tr><@cell text=row.deptName! start=row.deptMergeStart! end=row.deptMergeEnd!/><@cell text=row.majorName! start=row.majorMergeStart! end=row.majorMergeEnd!/><@cell text=row.className! start=row.classMergeStart! end=row.classMergeEnd!/><@cell text=row.studentNo!/><@cell text=row.studentName!/><@cell text=row.evaluteNumber!/></w:tr>
</#list>
</w:tbl>
<@para text="${year!}年${month!}月${day!}日"/>
</w:body>
</w:wordDocument>
