/*
 * Implements enlistment registration handling. Keyword searches wrap the query key in LIKE
 * wildcards before calling the mapper, and saves reject a second registration for the same
 * student. Deletion refuses a registration that is still referenced by an enlistment compensation
 * or retirement compensation record. Excel import works in two steps: the help method builds rows
 * listing the tenant's school years from the school calendar client and the enlist_classify
 * dictionary values, and the import method turns parsed rows into entities stamped with the user's
 * id and tenant, then saves them in one batch.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.dto.EnlistStudentDTO;
import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
import com.drarara.stuwork.support.mapper.EnlistStudentMapper;
import com.drarara.stuwork.support.service.IEnlistCompenService;
import com.drarara.stuwork.support.service.IEnlistRetireCompenService;
import com.drarara.stuwork.support.service.IEnlistStudentService;
import com.drarara.stuwork.support.vo.EnlistStudentVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 征兵/入伍学生 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class EnlistStudentServiceImpl extends BasicServiceImpl<EnlistStudentMapper, EnlistStudent> implements IEnlistStudentService {
	/**
	 * Used only to count the compensation records that point at a registration, before deleting
	 * it.
	 */
	private IEnlistCompenService enlistCompenService;
	/**
	 * Used only for the second reference check in deleteById.
	 */
	private IEnlistRetireCompenService enlistRetireCompenService;
	/**
	 * Supplies the tenant's school year map for the import help rows.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * 分页显示
	 *
	 * @param page        分页信息
	 * @param enlistStudent 征兵/入伍学生信息
	 * @return
	 */
	@Override
	public IPage<EnlistStudentVO> selectEnlistStudentPage(IPage<EnlistStudentVO> page, EnlistStudentVO enlistStudent) {
		// A non-blank key becomes a contains pattern: for example, 2021 becomes %2021%. The VO
		// passed in is changed in place.
		if (StrUtil.isNotBlank(enlistStudent.getQueryKey())){
			enlistStudent.setQueryKey("%" + enlistStudent.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectEnlistStudentPage(page, enlistStudent));
	}

	/**
	 * 根据主键id批量删除
	 * @param ids 主键id
	 * @return
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		// Failures are counted rather than thrown, so one referenced id does not stop the
		// remaining ids; an empty list gives counts of 0 and 0.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if (res){
				cntSuccess ++;
			}else {
				cntFail ++;
			}
		}
		// Example: for ids [1,2,3] where 2 is referenced, the message carries 2 deleted and 1
		// failed. The in-use reason is appended whatever the failure count is.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "入伍学生管理已被使用，不可删除"));
	}

	/**
	 * 根据主键id删除
	 * @param id
	 * @return true-删除; false=不删除
	 */
	@Transactional
	boolean deleteById(Long id){
		// 被使用不可删除
		int count1 = enlistCompenService.count(Wrappers.<EnlistCompen>lambdaQuery().eq(EnlistCompen::getEnlistStudentId, id));
		// Any enlistment compensation row that references this registration blocks its deletion.
		if (count1 > 0){
			return false;
		}
		// Runs only when no compensation row exists; a retirement compensation reference also
		// blocks deletion.
		int count2 = enlistRetireCompenService.count(Wrappers.<EnlistRetireCompen>lambdaQuery().eq(EnlistRetireCompen::getEnlistStudentId, id));
		if (count2 > 0){
			return false;
		}
		// Reached only when neither table references the id; a false result here is also counted
		// as a failure by deleteByIds.
		return this.removeById(id);
	}

	/**
	 * 新增或更新
	 *
	 * @param enlistStudent 征兵/入伍学生信息
	 * @return
	 */
	@Override
	public boolean saveOrUpdateEnlistStudent(EnlistStudent enlistStudent) {
		boolean isSuccess;
		// An empty id means a new registration; otherwise the row with that id is updated.
		if (Func.isEmpty(enlistStudent.getId())){
			// 该生不可重复添加（暂时与入伍状态字段无关）
			int count = this.count(Wrappers.<EnlistStudent>lambdaQuery().eq(EnlistStudent::getStudentId, enlistStudent.getStudentId()));
			// Any existing registration for the same student blocks the insert, whatever its
			// enlistment status.
			if (count > 0){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess = this.save(enlistStudent);
		}else {
			// 该生不可重复添加（暂时与入伍状态字段无关）
			int count = this.count(Wrappers.<EnlistStudent>lambdaQuery()
					.eq(EnlistStudent::getStudentId, enlistStudent.getStudentId())
					.ne(BasicEntity::getId, enlistStudent.getId()));
			// The row being edited is excluded, so re-saving it passes, while moving it to a
			// student who already has another registration is rejected.
			if (count > 0){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess = this.updateById(enlistStudent);
		}
		return isSuccess;
	}

	/**
	 * 获取输入帮助excel模板内容
	 * @return
	 */
	@Override
	public List<EnlistStudentTemplate> getExcelImportHelp() {
		// The user may be absent; the school year column then stays empty and only dictionary
		// values fill the rows.
		BladeUser user = SecureUtil.getUser();
		List<String> enlist_classifyList = DictBizCache.getValueList("enlist_classify");
		List<String> schoolYearList = new ArrayList<>();
		// The calendar client is keyed by tenant, so school years are fetched only for a user with
		// a tenant id; only the map's values are kept, in the map's iteration order.
		if (null != user && StringUtils.isNotBlank(user.getTenantId())){
			// 学年
			R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			// 向模板填充数据
			schoolYearList = schoolYearMap.getData().entrySet().stream()
					.map(m -> m.getValue()).collect(Collectors.toList());
		}
		// Sorting this two-element array just picks the larger size. For example, 5 school years
		// and 3 classify values give max 5, so rows 3 and 4 carry only a school year.
		int[] arrayTemp = {schoolYearList.size(), enlist_classifyList.size()};
		// 从小到大排序
		Arrays.sort(arrayTemp);
		// 取大的长度，设置帮助填写行数
		int max = arrayTemp[arrayTemp.length - 1];

		List<EnlistStudentTemplate> list = new ArrayList<>();
		// A max of 0 yields an empty list, and then there is no date-format hint row either.
		for (int i = 0; i < max; i++) {
			EnlistStudentTemplate template = new EnlistStudentTemplate();
			// Only the first row shows the date pattern that importExcel parses with, yyyy/MM/dd.
			if (i == 0){
				// 时间格式
				template.setEnlistDay("yyyy/MM/dd");
				template.setRetireDay("yyyy/MM/dd");
			}
			// The shorter column leaves later rows blank instead of indexing past the end of its
			// list.
			if (i < schoolYearList.size()){
				template.setSchoolYear(schoolYearList.get(i));
			}
			if (i < enlist_classifyList.size()){
				template.setEnlistClassify(enlist_classifyList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * excel导入
	 * @param successList
	 * @param user
	 * @return
	 */
	@Override
	@Transactional
	public boolean importExcel(List<EnlistStudentTemplate> successList, BladeUser user) {
		// Null or empty input saves nothing and returns false.
		if (successList != null && !successList.isEmpty()){
			List<EnlistStudent> enlistStudentList = new ArrayList<>();
			successList.stream().forEach(template->{
				EnlistStudent entity = new EnlistStudent();
				entity.setStudentId(template.getStudentId());
				entity.setSchoolYear(template.getSchoolYear());
				entity.setEnlistClassify(template.getEnlistClassify());
				// Blank dates stay null; any other value must match yyyy/MM/dd, the pattern shown
				// in the help row.
				if (StrUtil.isNotBlank(template.getEnlistDay())){
					entity.setEnlistDay(DateUtil.parse(template.getEnlistDay(), "yyyy/MM/dd"));
				}
				if (StrUtil.isNotBlank(template.getRetireDay())){
					entity.setRetireDay(DateUtil.parse(template.getRetireDay(), "yyyy/MM/dd"));
				}
				// Audit and tenant fields come from the user argument, not from SecureUtil, so the
				// caller must pass a non-null user.
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				enlistStudentList.add(entity);
			});
			// Rows go straight to saveBatch; the per-student duplicate check in
			// saveOrUpdateEnlistStudent is not applied here.
			if (CollectionUtil.isNotEmpty(enlistStudentList)){
				this.saveBatch(enlistStudentList);
			}
			// True once the batch has been saved; empty input never reaches this point.
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}


	/**
	 * 查询入伍学生信息
	 *
	 * @param enlistStudent 征兵/入伍学生信息
	 * @return
	 */
	@Override
	public List<EnlistStudentVO> getListByQueryKey(EnlistStudentVO enlistStudent) {
		// Same %key% wrapping as the page query, also applied in place to the caller's VO.
		if (StrUtil.isNotBlank(enlistStudent.getQueryKey())){
			enlistStudent.setQueryKey("%" + enlistStudent.getQueryKey() + "%");
		}
		return baseMapper.getListByQueryKey(enlistStudent);
	}

	/**
	 * Passes the student id straight to the mapper, with no filtering here.
	 */
	@Override
	public List<EnlistStudentDTO> getMyApply(Long studentId) {
		return baseMapper.getMyApply(studentId);
	}
}
