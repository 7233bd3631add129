/*
 * Stores student loan contracts and serves them to lists, detail views and Excel imports. Paged
 * list queries wrap text filters for LIKE matching and add the current user's class or department
 * limits from StudentLoanUtil. Two importers turn template rows into StudentLoan entities, loan
 * type "2" for renewals and "1" for original loans. Each row is matched against the database by
 * contract number, loan type and student, so it either updates the existing record or is queued
 * for insert. All inserts are batch-saved before all updates. Detail methods attach
 * StudentLoanMake records, newest school year first, only to type "2" rows.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.mapper.StudentLoanMapper;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.utils.StudentLoanUtil;
import com.drarara.stuwork.support.vo.StudentLoanVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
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
 * Lombok generates a constructor over all five client and service fields, and Spring injects them
 * through it.
 */
@AllArgsConstructor
@Service
public class StudentLoanServiceImpl extends BasicServiceImpl<StudentLoanMapper, StudentLoan> implements IStudentLoanService {

    /**
     * Used only by the original-loan methods; its map is keyed by stored sign-year code, with the
     * label shown in the template as the value.
     */
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Queried once per renewal row in getStudentLoanMakeList to fill that row's StudentLoanMake
     * list.
     */
    private IStudentLoanMakeService studentLoanMakeService;

    /**
     * This client and the two after it are only passed to StudentLoanUtil.getDataPermission to
     * work out the caller's visible classes or departments.
     */
    private ISysClient sysClient;

    private IClassTeacherClient classTeacherClient;

    private IDeptManagerClient deptManagerClient;

    /**
     * Mutates the passed VO: non-blank filters gain surrounding % signs, so "Li" becomes "%Li%"
     * and matches anywhere in the column. Reusing the same VO wraps the filters again, giving
     * "%%Li%%".
     */
    @Override
    public IPage<StudentLoanVO> selectStudentLoanPage(IPage<StudentLoanVO> page, StudentLoanVO studentLoan) {
        BladeUser currentUser = SecureUtil.getUser();  // 获取当前用户
        if(currentUser == null){
            throw new ServiceException("获取用户信息失败！");
        }
        if (StrUtil.isNotBlank(studentLoan.getQueryKey())) {
            studentLoan.setQueryKey("%" + studentLoan.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(studentLoan.getStudentNo())) {
            studentLoan.setStudentNo("%" + studentLoan.getStudentNo() + "%");
        }
        if(StrUtil.isNotBlank(studentLoan.getStudentName())){
            studentLoan.setStudentName("%" + studentLoan.getStudentName() + "%");
        }
        // If the map holds both keys, only classIdList is applied. A null map, or one with neither
        // key, adds no scope limit.
        Map<String, List<Long>> permissions = StudentLoanUtil.INSTANCE.getDataPermission(currentUser, sysClient, classTeacherClient, deptManagerClient);
        if (permissions != null) {
            if(permissions.containsKey("classIdList")){
                studentLoan.setClassIdList(permissions.get("classIdList"));
            }else if(permissions.containsKey("deptIdList")){
                studentLoan.setDeptIdList(permissions.get("deptIdList"));
            }
        }
        return page.setRecords(baseMapper.selectStudentLoanPage(page, studentLoan));
    }

    /**
     * Passing a null page makes the mapper return every matching row. No % wrapping and no
     * permission scope are applied here, so callers must pass ready filter values.
     */
    @Override
    public List<StudentLoanVO> getStudentLoanVOList(StudentLoanVO studentLoan) {
        return baseMapper.selectStudentLoanPage(null, studentLoan);
    }

    /**
     * Returns one sample row whose cells are format hints shown to users filling in the renewal
     * template.
     */
    @Override
    public List<StudentLoanTemplate> getExcelImportHelp() {

        List<StudentLoanTemplate> list = new ArrayList<>();

        StudentLoanTemplate template = new StudentLoanTemplate();
        template.setSignYear("2019,2020,2021");
        template.setContractAmount("整数位最多6位,且最多2位小数,如:100.01");
        template.setPlanRepaymentDay("yyyy/MM/dd");
        list.add(template);

        return list;
    }

    /**
     * Returns false on null or empty input without touching the database. Otherwise every row is
     * converted before any write happens.
     */
    @Override
    public boolean importExcel(List<StudentLoanTemplate> successList, BladeUser user) {

        if(successList == null || successList.isEmpty()){
            return false;
        }

        //插入list
        List<StudentLoan> studentLoanList_save = new ArrayList<>();

        //更新list
        List<StudentLoan> studentLoanList_update = new ArrayList<>();

        successList.stream().forEach(template ->{

            StudentLoan entity = new StudentLoan();
            entity.setStudentId(template.getStudentId());
            entity.setSignYear(template.getSignYear());
            entity.setContractNumber(template.getContractNumber());
            // A null or non-numeric amount throws here and aborts the whole import, so nothing
            // from this file is saved.
            entity.setContractAmount(new BigDecimal(template.getContractAmount()));

            // A blank date leaves planRepaymentDay null. The converted string is parsed with the
            // yyyy/MM/dd pattern, so convertOneDate's output must use that layout.
            if(StrUtil.isNotBlank(template.getPlanRepaymentDay())){
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getPlanRepaymentDay());
                entity.setPlanRepaymentDay(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            // isAgreement is set to "0" on both the insert and the update path. Re-importing an
            // existing renewal therefore resets its agreement flag.
            entity.setLoanType("2"); //贷款类型:2续贷
            entity.setIsAgreement("0");//未签订续贷确认协议书

            // Runs one query per row. The lookup only sees stored data, not rows earlier in this
            // file, so two new rows with the same key are both inserted. If several records match,
            // the first one's id is reused.
            List<StudentLoan> studentLoanList = list(Wrappers.<StudentLoan>lambdaQuery()
                    .eq(StudentLoan::getContractNumber, entity.getContractNumber())
                    .eq(StudentLoan::getLoanType, 2) // 贷款类型
                    .eq(StudentLoan::getStudentId, entity.getStudentId())
            );

            if(studentLoanList != null && !studentLoanList.isEmpty()){
                StudentLoan studentLoan = studentLoanList.get(0);
                entity.setId(studentLoan.getId());
                // The update path leaves the create fields alone. It restores tenant and isDeleted
                // to the importing user's tenant and 0.
                entity.setUpdateUser(user.getUserId());
                entity.setUpdateTime(DateUtil.now());
                entity.setTenantId(user.getTenantId());
                entity.setIsDeleted(0);
                studentLoanList_update.add(entity);
            }else{
                entity.setCreateUser(user.getUserId());
                entity.setCreateTime(DateUtil.now());
                entity.setTenantId(user.getTenantId());
                entity.setIsDeleted(0);
                studentLoanList_save.add(entity);
            }
        });

        // The result reflects the last batch that ran. When both lists are non-empty, only the
        // update outcome is returned.
        boolean isSuccess = true;

        //批量插入
        if(studentLoanList_save != null && !studentLoanList_save.isEmpty()){
            isSuccess = saveBatch(studentLoanList_save);
        }

        // 批量更新
        if(studentLoanList_update != null && !studentLoanList_update.isEmpty()){
            isSuccess = updateBatchById(studentLoanList_update);
        }

        return isSuccess;
    }

    //============================================== 原生贷款 ===================================================

    @Override
    public List<StudentOriginLoanTemplate> getStudentOriginLoanExcelImportHelp() {

        // Builds one template row per school-year label from the calendar map, in the map's
        // iteration order. Only the first row carries the amount and date hints. With no user or
        // blank tenant the result is an empty list.
        BladeUser user = SecureUtil.getUser();  // 获取当前用户
        List<String> schoolYearList = new ArrayList<>();
        if(user != null && StringUtils.isNotBlank(user.getTenantId())){
            R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
            // 遍历map
            schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue()).collect(Collectors.toList());
        }

        List<StudentOriginLoanTemplate> list = new ArrayList<>();
        for (int i = 0; i < schoolYearList.size(); i++) {
            StudentOriginLoanTemplate template = new StudentOriginLoanTemplate();
            if(i == 0){
                template.setContractAmount("整数位最多6位,且最多2位小数,如:100.01");
                template.setPlanRepaymentDay("yyyy/MM/dd");
            }
            if(i < schoolYearList.size()){
                template.setSignYear(schoolYearList.get(i));
            }
            list.add(template);
        }

        return list;
    }

    /**
     * Works like importExcel, except that sign-year labels are translated back to stored codes and
     * the two funding-center fields are copied. It also leaves isAgreement unset.
     */
    @Override
    public boolean studentOriginLoanImportExcel(List<StudentOriginLoanTemplate> successList, BladeUser user) {
        if(successList == null || successList.isEmpty()){
            return false;
        }

        // The year map is fetched once per import and reused for every row.
        Map<String, String> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();

        //插入list
        List<StudentLoan> studentOriginLoanList_save = new ArrayList<>();

        //更新list
        List<StudentLoan> studentOriginLoanList_update = new ArrayList<>();

        successList.stream().forEach(template ->{

            StudentLoan entity = new StudentLoan();
            entity.setStudentId(template.getStudentId());
            // 代码翻译
            if(StrUtil.isNotBlank(template.getSignYear())){
                // Reverse lookup from label to key. A label matching no value leaves signYear
                // null. If several keys share a label, the last one iterated wins.
                schoolYearMap.entrySet().forEach(m -> {
                    if(template.getSignYear().equals(m.getValue())){
                        entity.setSignYear(m.getKey());
                    }
                });
            }
            entity.setContractNumber(template.getContractNumber());
            entity.setContractAmount(new BigDecimal(template.getContractAmount()));
            if(StrUtil.isNotBlank(template.getPlanRepaymentDay())){
                String dataStr = ValidAndConvertUtils.convertOneDate(template.getPlanRepaymentDay());
                entity.setPlanRepaymentDay(DateUtil.parse(dataStr, "yyyy/MM/dd"));
            }
            entity.setProvinceFundingCenter(template.getProvinceFundingCenter());
            entity.setCountyFundingCenter(template.getCountyFundingCenter());
            entity.setLoanType("1"); //贷款类型:1原生贷款

            // Original loans match on the same three fields as renewals, but with loan type 1.
            List<StudentLoan> studentOriginLoanList = list(Wrappers.<StudentLoan>lambdaQuery()
                    .eq(StudentLoan::getContractNumber, entity.getContractNumber())
                    .eq(StudentLoan::getLoanType, 1) // 贷款类型
                    .eq(StudentLoan::getStudentId, entity.getStudentId())
            );

            if(studentOriginLoanList != null && !studentOriginLoanList.isEmpty()){
                StudentLoan studentOriginLoan = studentOriginLoanList.get(0);
                entity.setId(studentOriginLoan.getId());
                entity.setUpdateUser(user.getUserId());
                entity.setUpdateTime(DateUtil.now());
                entity.setTenantId(user.getTenantId());
                entity.setIsDeleted(0);
                studentOriginLoanList_update.add(entity);
            }else{
                entity.setCreateUser(user.getUserId());
                entity.setCreateTime(DateUtil.now());
                entity.setTenantId(user.getTenantId());
                entity.setIsDeleted(0);
                studentOriginLoanList_save.add(entity);
            }
        });

        // As with renewals, the update result overrides the insert result when both batches run.
        boolean isSuccess = true;

        //批量插入
        if(studentOriginLoanList_save != null && !studentOriginLoanList_save.isEmpty()){
            isSuccess = saveBatch(studentOriginLoanList_save);
        }

        // 批量更新
        if(studentOriginLoanList_update != null && !studentOriginLoanList_update.isEmpty()){
            isSuccess = updateBatchById(studentOriginLoanList_update);
        }

        return isSuccess;
    }

    /**
     * Uses the unfiltered, unpaged query, so the VO's filters must already be in their final form.
     * Every result of type "2" gets its StudentLoanMake list attached.
     */
    @Override
    public List<StudentLoanVO> getStudentLoanDetail(StudentLoanVO studentLoan) {
        // 获取合同列表
        List<StudentLoanVO> studentLoanList = getStudentLoanVOList(studentLoan);
        // 获取代偿列表
        getStudentLoanMakeList(studentLoanList);
        return studentLoanList;
    }

    /**
     * Wraps the same three filters in %, but unlike selectStudentLoanPage it adds no class or
     * department scope. Like that method, it mutates the passed VO.
     */
    @Override
    public IPage<StudentLoanVO> getStudentLoanDetailPage(IPage<StudentLoanVO> page, StudentLoanVO studentLoan) {
        if (StrUtil.isNotBlank(studentLoan.getStudentNo())) {
            studentLoan.setStudentNo("%" + studentLoan.getStudentNo() + "%");
        }
        if (StrUtil.isNotBlank(studentLoan.getStudentName())) {
            studentLoan.setStudentName("%" + studentLoan.getStudentName() + "%");
        }
        if (StrUtil.isNotBlank(studentLoan.getQueryKey())) {
            studentLoan.setQueryKey("%" + studentLoan.getQueryKey() + "%");
        }
        List<StudentLoanVO> studentLoanVOList = baseMapper.selectStudentLoanPage(page, studentLoan);
        // 设置代偿信息
        getStudentLoanMakeList(studentLoanVOList);
        return page.setRecords(studentLoanVOList);
    }

    /**
     * Mutates the given list in place and returns the same list. Rows of type "1" keep whatever
     * make list they already had. Each renewal costs one extra query, so a page of n renewals
     * issues n queries.
     */
    public List<StudentLoanVO> getStudentLoanMakeList(List<StudentLoanVO> studentLoanList) {
        if(studentLoanList != null && !studentLoanList.isEmpty()){
            studentLoanList.forEach(vo -> {
                // 1 原生贷款 2 续贷
                if("2".equals(vo.getLoanType())){
                    List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery()
                            .eq(StudentLoanMake::getLoanId, vo.getId())
                            .orderByDesc(StudentLoanMake::getSchoolYear));
                    vo.setStudentLoanMakeList(studentLoanMakeList);
                }
            });
        }
        return studentLoanList;
    }

    @Override
    public List<Integer> getSignYearList() {
        return baseMapper.getSignYearList();
    }

}
