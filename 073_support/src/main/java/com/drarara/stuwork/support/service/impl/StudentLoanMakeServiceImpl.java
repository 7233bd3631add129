/*
 * Manages student loan records by wrapping filter text in SQL LIKE wildcards for the paged mapper
 * query, building Excel import help rows from the tenant's school years, and turning imported
 * template rows into entities saved in one batch. The calendar client's school-year map is keyed
 * by code with display names as values. The help builder lists those names, and the import
 * reverses the map to turn a chosen name back into its code.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.mapper.StudentLoanMakeMapper;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 借款表相关 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentLoanMakeServiceImpl extends BasicServiceImpl<StudentLoanMakeMapper, StudentLoanMake> implements IStudentLoanMakeService {
    private ISchoolCalendarClient schoolCalendarClient;

    @Override
    public IPage<StudentLoanMakeVO> selectStudentLoanMakePage(IPage<StudentLoanMakeVO> page, StudentLoanMakeVO studentLoanMake) {
        // Wildcards are written back into the caller's VO, so "Li" becomes "%Li%" before the
        // mapper sees it; blank fields are left untouched and so add no condition.
        if (StrUtil.isNotBlank(studentLoanMake.getQueryKey())) {
            studentLoanMake.setQueryKey("%" + studentLoanMake.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(studentLoanMake.getStudentNo())) {
            studentLoanMake.setStudentNo("%" + studentLoanMake.getStudentNo() + "%");
        }
        if (StrUtil.isNotBlank(studentLoanMake.getStudentName())) {
            studentLoanMake.setStudentName("%" + studentLoanMake.getStudentName() + "%");
        }
        return page.setRecords(baseMapper.selectStudentLoanMakePage(page, studentLoanMake));
    }

    @Override
	public List<StudentLoanMakeVO> getStudentLoanMakeVOList(StudentLoanMakeVO studentLoanMake){
		// A null page makes the same mapper query return every matching row; filters here are not
		// wrapped in wildcards, so they are passed on exactly as given.
		return baseMapper.selectStudentLoanMakePage(null, studentLoanMake);
	}

    /**
     * 获取导入帮助信息
     *
     * @return
     */
    @Override
    public List<StudentLoanMakeTemplate> getExcelImportHelp() {
        // With no logged-in user or a blank tenant id, the school-year list stays empty and the
        // method returns an empty help list.
        BladeUser user =SecureUtil.getUser();
        List<String> schoolYearList = new ArrayList<>();
        if(user!=null&& StringUtils.isNotBlank(user.getTenantId())){
            R<Map<String,String>> schoolYearMap= schoolCalendarClient.getSchoolYearMap(user.getTenantId());
            // Only the display names are kept, in the map's iteration order, because the template
            // shows names and the codes are recovered during import.
            schoolYearList=schoolYearMap.getData().entrySet().stream().map(m->m.getValue()).collect(Collectors.toList());

        }
        List<StudentLoanMakeTemplate> list = new ArrayList<>();
        for (int i =0;i<schoolYearList.size();i++)
        {
            StudentLoanMakeTemplate template = new StudentLoanMakeTemplate();
            // The amount format hint is placed on the first row only, so it appears once in the
            // help sheet.
            if(i==0 )
            {template.setMakeLoanAmount("整数位最多6位,且最多2位小数,如:100.01");}
            template.setSchoolYear(schoolYearList.get(i));
            list.add(template);
        }
        return list;
    }

    /**
     * 导入数据
     *
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcel(List<StudentLoanMakeTemplate> successList, BladeUser user) {
        // Null or empty input returns false before any call to the calendar client.
        if(successList == null || successList.isEmpty()) return  false;
        Map<String,String> schoolYearMap=schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();
        List<StudentLoanMake> studentLoanMakeList = new ArrayList<>();
        successList.stream().forEach(template -> {
            StudentLoanMake entity = new StudentLoanMake();
            entity.setStudentId(template.getStudentId());
            entity.setLoanId(template.getLoanId());
            if (StrUtil.isNotBlank(template.getSchoolYear())) {
                // Every entry is scanned; if several codes share the same name, the last match
                // wins, and if none matches, the school year stays null.
                schoolYearMap.entrySet().forEach(m->{
                    if(template.getSchoolYear().equals(m.getValue()))
                        entity.setSchoolYear(m.getKey());
                });
            }
            // An amount that cannot be parsed throws here and stops the whole import before
            // anything is saved.
            entity.setMakeLoanAmount(new BigDecimal(template.getMakeLoanAmount()));
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setTenantId(user.getTenantId());
            entity.setIsDeleted(0);
            studentLoanMakeList.add(entity);
        });
        boolean saveBatch = saveBatch(studentLoanMakeList);
        return saveBatch;
    }
}
