/*
 * Handles student loan disbursements: a paged listing limited to the current user's data scope, an
 * unpaged list that reuses the same mapper query, an Excel import help sheet, a batch import, and
 * a lookup by contract number. School years come from the school calendar client as a
 * key-to-display-name map for the user's tenant. The help sheet shows the display names, and the
 * import maps those names back to keys before saving.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.mapper.StudentLoanMakeMapper;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.utils.StudentLoanUtil;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;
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
 * 助学贷款发放 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentLoanMakeServiceImpl extends BasicServiceImpl<StudentLoanMakeMapper, StudentLoanMake> implements IStudentLoanMakeService {
	private ISchoolCalendarClient schoolCalendarClient;
	private ISysClient sysClient;
	private IClassTeacherClient classTeacherClient;
	private IDeptManagerClient deptManagerClient;
	@Override
	public IPage<StudentLoanMakeVO> selectStudentLoanMakePage(IPage<StudentLoanMakeVO> page, StudentLoanMakeVO studentLoanMake) {
		// 根据当前用户获取数据权限
		BladeUser currentUser = SecureUtil.getUser();
		// Paging needs a logged-in user; without one a ServiceException is thrown before any query
		// runs.
		if (currentUser == null) {
			throw new ServiceException("获取用户信息失败！");
		}
		// The query key, student number and student name each get % on both sides for LIKE
		// matching, e.g. "2021" becomes "%2021%".
		if(StrUtil.isNotBlank(studentLoanMake.getQueryKey())){
			studentLoanMake.setQueryKey("%"+studentLoanMake.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(studentLoanMake.getStudentNo())){
			studentLoanMake.setStudentNo("%"+studentLoanMake.getStudentNo()+"%");
		}
		if(StrUtil.isNotBlank(studentLoanMake.getStudentName())){
			studentLoanMake.setStudentName("%"+studentLoanMake.getStudentName()+"%");
		}
		// A null map adds no restriction; when both lists are present, only the class list is
		// applied and the department list is ignored.
		Map<String, List<Long>> permissions = StudentLoanUtil.INSTANCE.getDataPermission(currentUser, sysClient, classTeacherClient, deptManagerClient);
		if (permissions != null) {
			//班级权限优先
			if (permissions.containsKey("classIdList")) {
				studentLoanMake.setClassIdList(permissions.get("classIdList"));
			} else if (permissions.containsKey("deptIdList")) {
				studentLoanMake.setDeptIdList(permissions.get("deptIdList"));
			}
		}
		return page.setRecords(baseMapper.selectStudentLoanMakePage(page, studentLoanMake));
    }

	@Override
	public List<StudentLoanMakeVO> getStudentLoanMakeVOList(StudentLoanMakeVO studentLoanMake) {
		// A null page makes the mapper return every matching row; unlike the paged call, no
		// data-scope filter or % wrapping is added, so fields are matched as given.
		return baseMapper.selectStudentLoanMakePage(null, studentLoanMake);
	}

	@Override
	public List<StudentLoanMakeTemplate> getExcelImportHelp() {
		BladeUser user = SecureUtil.getUser();
		List<String> schoolYearList = new ArrayList<>();
		// Without a user or tenant the year list stays empty, so an empty help list is returned.
		if(user!=null && StringUtils.isNotBlank(user.getTenantId())){
			R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			schoolYearList = schoolYearMap.getData().entrySet().stream().map(m->m.getValue()).collect(Collectors.toList());
		}
		List<StudentLoanMakeTemplate> list = new ArrayList<>();
		for(int i =0;i<schoolYearList.size();i++){
			StudentLoanMakeTemplate template = new  StudentLoanMakeTemplate();
			// Only the first row carries the amount format hint: at most 6 integer digits and 2
			// decimals, e.g. 100.01; every row gets one school year display name.
			if(i==0){
				template.setMakeLoanAmount("整数位最多6位,且最多2位小数,如:100.01");
			}
			template.setSchoolYear(schoolYearList.get(i));
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<StudentLoanMakeTemplate> successList, BladeUser user) {
		if(successList!=null && !successList.isEmpty() ){
			// A null or empty list returns false before the calendar client is called.
			Map<String, String> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();
			List<StudentLoanMake> studentLoanMakeList = new ArrayList<>();
			successList.stream().forEach(template -> {
				StudentLoanMake entity = new StudentLoanMake();
				entity.setStudentId(template.getStudentId());
				entity.setLoanId(template.getLoanId());
				if(StrUtil.isNotBlank(template.getSchoolYear())){
					// The display name is matched against every map value to find its key; with no
					// match the school year stays unset, and if several keys share a name the last
					// one iterated wins.
					schoolYearMap.entrySet().forEach(m->{
						if(template.getSchoolYear().equals(m.getValue())){
							entity.setSchoolYear(m.getKey());
						}
					});
				}
				// The amount text is parsed directly, e.g. "100.01" becomes 100.01; text that is
				// not a number makes BigDecimal throw.
				entity.setMakeLoanAmount(new BigDecimal(template.getMakeLoanAmount()));
				// Audit fields come from the user passed in, not from the current security
				// context.
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				studentLoanMakeList.add(entity);
			});
			// All rows are inserted in one batch, and its result is returned as is.
			boolean saveBatch =  saveBatch(studentLoanMakeList);
			return saveBatch;
		}else {
			return false;
		}
	}

	@Override
	public List<StudentLoanMake> getStudentLoanMakeListByContractNumber(Long studentId, String schoolYear, String contractNumber, String loanType) {
		return baseMapper.getStudentLoanMakeListByContractNumber(studentId, schoolYear, contractNumber,loanType);
	}
}
