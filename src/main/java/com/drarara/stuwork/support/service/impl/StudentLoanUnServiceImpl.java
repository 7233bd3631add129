/*
 * Keeps per-student school-year records of type StudentLoanUn and fills them from Excel. The paged
 * query wraps text filters in % and scopes results to the caller's classes or departments, class
 * list first. The template helper lists one row per school-year label from the school calendar.
 * The import translates those labels back to stored codes and then replaces every existing
 * non-deleted record with the imported rows.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.StudentLoanUn;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.mapper.StudentLoanUnMapper;
import com.drarara.stuwork.support.service.IStudentLoanUnService;
import com.drarara.stuwork.support.utils.StudentLoanUtil;
import com.drarara.stuwork.support.vo.StudentLoanUnVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;

/**
 * Lombok's all-args constructor lets Spring inject the four clients below.
 */
@Service
@AllArgsConstructor
public class StudentLoanUnServiceImpl extends BasicServiceImpl<StudentLoanUnMapper, StudentLoanUn> implements IStudentLoanUnService {

    /**
     * Supplies the code-to-label school-year map used by the template helper and the import.
     */
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * This client and the next two are only handed to StudentLoanUtil.getDataPermission.
     */
    private ISysClient sysClient;

    private IClassTeacherClient classTeacherClient;

    private IDeptManagerClient deptManagerClient;

    /**
     * Mutates the passed VO by wrapping non-blank filters, so "Li" becomes "%Li%". Passing the
     * same VO again double-wraps the filters.
     */
    @Override
    public IPage<StudentLoanUnVO> selectStudentLoanUnPage(IPage<StudentLoanUnVO> page, StudentLoanUnVO studentLoanUn) {
        BladeUser currentUser = SecureUtil.getUser();  // 获取当前用户
        if(currentUser == null){
            throw new ServiceException("获取用户信息失败！");
        }
        if (StrUtil.isNotBlank(studentLoanUn.getQueryKey())) {
            studentLoanUn.setQueryKey("%" + studentLoanUn.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(studentLoanUn.getStudentNo())) {
            studentLoanUn.setStudentNo("%" + studentLoanUn.getStudentNo() + "%");
        }
        if(StrUtil.isNotBlank(studentLoanUn.getStudentName())){
            studentLoanUn.setStudentName("%" + studentLoanUn.getStudentName() + "%");
        }
        // classIdList takes precedence over deptIdList. A null map or one with neither key leaves
        // the query unscoped.
        Map<String, List<Long>> permissions = StudentLoanUtil.INSTANCE.getDataPermission(currentUser, sysClient, classTeacherClient, deptManagerClient);
        if (permissions != null) {
            if(permissions.containsKey("classIdList")){
                studentLoanUn.setClassIdList(permissions.get("classIdList"));
            }else if(permissions.containsKey("deptIdList")){
                studentLoanUn.setDeptIdList(permissions.get("deptIdList"));
            }
        }
        return page.setRecords(baseMapper.selectStudentLoanUnPage(page, studentLoanUn));
    }

    /**
     * Without a user or with a blank tenant the school-year list stays empty, so the template
     * comes back with no rows.
     */
    @Override
    public List<StudentLoanUnTemplate> getExcelImportHelp() {
        BladeUser user = SecureUtil.getUser();  // 获取当前用户
        List<String> schoolYearList = new ArrayList<>();
        if(user != null && StringUtils.isNotBlank(user.getTenantId())){
            R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
            // 遍历map
            schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue()).collect(Collectors.toList());
        }
        List<StudentLoanUnTemplate> list = new ArrayList<>();
        for (int i = 0; i < schoolYearList.size(); i++) {
            StudentLoanUnTemplate template = new StudentLoanUnTemplate();
            template.setSchoolYear(schoolYearList.get(i));
            list.add(template);
        }
        return list;
    }

    /**
     * Every row becomes a new insert; no existing record is looked up or updated. Returns false on
     * null or empty input.
     */
    @Override
    public boolean importExcel(List<StudentLoanUnTemplate> successList, BladeUser user) {
        if(successList == null || successList.isEmpty()){
            return false;
        }

        // Fetched once per import and reused for each row's label translation.
        Map<String, String> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();

        List<StudentLoanUn> studentLoanUnList = new ArrayList<>();
        successList.stream().forEach(template ->{

            StudentLoanUn entity = new StudentLoanUn();
            entity.setStudentId(template.getStudentId());
            // 代码翻译
            if(StrUtil.isNotBlank(template.getSchoolYear())){
                // A label absent from the map leaves schoolYear null. If duplicate labels exist,
                // the last matching key wins.
                schoolYearMap.entrySet().forEach(m -> {
                    if(template.getSchoolYear().equals(m.getValue())){
                        entity.setSchoolYear(m.getKey());
                    }
                });
            }
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setTenantId(user.getTenantId());
            entity.setIsDeleted(0);
            studentLoanUnList.add(entity);
        });

        boolean isSuccess = true;

        // Existing rows are removed before the new ones are inserted, so the file replaces the
        // previous import rather than adding to it. If the removal reports failure, nothing is
        // inserted and false is returned.
        int count = this.count();
        // 如果原来有导入的数据,先要清空
        if(count > 0){
            isSuccess = this.remove(Wrappers.<StudentLoanUn>lambdaQuery().eq(StudentLoanUn::getIsDeleted, 0));
            if(isSuccess){
                isSuccess = saveBatch(studentLoanUnList);
            }
        }else{
            //批量插入
            isSuccess = saveBatch(studentLoanUnList);
        }
        return isSuccess;
    }
}
