/*
 * Stores student discipline records and serves lookups over them. The three query methods wrap any
 * query key in % wildcards before handing the VO to the mapper. saveOrUpdate derives the
 * punishment end date, rejects duplicate reports, writes or updates a history row depending on
 * approval status, and may clear the student's absentee flag through the student client. Excel
 * import turns dictionary labels into stored keys and batch-saves both records and history, while
 * getExcelImportHelp builds sample template rows from the same four dictionaries plus recent
 * years.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.mapper.DisciplineMapper;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;

/**
 * 违纪 服务实现类
 *
 */

@Service
@AllArgsConstructor
public class DisciplineServiceImpl extends BasicServiceImpl<DisciplineMapper, Discipline> implements IDisciplineService {

	private ISchoolCalendarClient schoolCalendarClient;
	private IDisciplineHistoryService disciplineHistoryService;
	private IStudentClient studentClient;
	@Override
	public IPage<DisciplineVO> selectDisciplinePage(IPage<DisciplineVO> page, DisciplineVO discipline) {
		// The wildcards are written back into the caller's VO, so passing the same object again
		// wraps it a second time, e.g. "abc" becomes "%%abc%%".
		if (discipline != null && StrUtil.isNotBlank(discipline.getQueryKey())) {
			discipline.setQueryKey("%" + discipline.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectDisciplinePage(page, discipline));
	}

	@Override
	public boolean saveOrUpdate(Discipline discipline) {
		// End date is disciplineDay plus punishmentPeriod months; Calendar clamps the day, so day
		// 31 plus one month lands on the last day of a 30-day month. A null disciplineDay or a
		// non-numeric punishmentPeriod throws before anything is saved.
		Calendar cal = Calendar.getInstance();
		cal.setTime(discipline.getDisciplineDay());
		cal.add(Calendar.MONTH, Integer.valueOf(discipline.getPunishmentPeriod()));
		int count = 0;
		// No id means insert; otherwise the record is updated by id.
		if (Func.isEmpty(discipline.getId())) {
			if (StrUtil.isNotBlank(discipline.getDisciplineType())) {
			    // Duplicate check runs only when a discipline type is given: the same student,
			    // type and day may not already exist.
			    count = this.count(Wrappers.<Discipline>lambdaQuery()
                        .eq(Discipline::getDisciplineType, discipline.getDisciplineType())
                        .eq(Discipline::getDisciplineDay, discipline.getDisciplineDay())
                        .eq(Discipline::getStudentId, discipline.getStudentId()));
			    if (count > 0) {
			        throw new ApiException("同一学生同一违纪类型同一日期不能上报多次");
                }
            }
			discipline.setPunishmentDayEnd(cal.getTime());
			// New records always start with isTerminate "1", and with approval status "11" when
			// none was supplied.
			discipline.setIsTerminate("1");
			if(StringUtils.isBlank(discipline.getApprovalStatus())){
                discipline.setApprovalStatus("11");
            }
			this.save(discipline);
			/**
			 * 审批状态为 0、2、99 的记录不进入历史表
			 */
            if (!"0".equals(discipline.getApprovalStatus()) &&
                    !"2".equals(discipline.getApprovalStatus()) &&
                    !"99".equals(discipline.getApprovalStatus())) {
                disciplineHistoryService.saveDisciplineRecord(discipline);
			}
		} else {
			if (StrUtil.isNotBlank(discipline.getDisciplineType())) {
				// On update the record's own id is excluded so it does not count as its own
				// duplicate.
				count = this.count(Wrappers.<Discipline>lambdaQuery()
						.eq(Discipline::getDisciplineType, discipline.getDisciplineType())
						.eq(Discipline::getDisciplineDay, discipline.getDisciplineDay())
						.eq(Discipline::getStudentId, discipline.getStudentId())
						.ne(Discipline::getId, discipline.getId()));
				if (count > 0) {
					throw new ApiException("同一学生同一违纪类型同一日期不能上报多次");
				}
			}
			discipline.setPunishmentDayEnd(cal.getTime());
			this.updateById(discipline);
			// Reloaded after the update, so history is touched only when the stored row differs
			// from the submitted object as judged by Discipline.equals.
			Discipline discipline1 = this.getById(discipline.getId());
			/**
			 * 审批状态为 0、2、99 的记录不进入历史表
			 */
			if (!"0".equals(discipline.getApprovalStatus())
				&& !"2".equals(discipline.getApprovalStatus())
				&& !"99".equals(discipline.getApprovalStatus())
				&& !discipline1.equals(discipline)) {
				disciplineHistoryService.updateDisciplineRecord(discipline);
			}
		}
		// Runs after either branch: punishment "05" sets the student's isAbsentee to "0"; if the
		// student client returns no student, nothing is changed.
		if("05".equals(discipline.getPunishmentName())){
			StudentDTO student = studentClient.getStudentById(discipline.getStudentId().toString()).getData();
			if(student!=null){
				student.setIsAbsentee("0");
				studentClient.update(student);
			}
		}
		// Always true; rejected duplicates and other failures surface as exceptions instead.
		return true;
	}

	@Override
	public List<DisciplineVO> selectList(DisciplineVO discipline) {
		if (discipline!= null && StrUtil.isNotBlank(discipline.getQueryKey())){
			discipline.setQueryKey("%" + discipline.getQueryKey() + "%");
		}
		// Same wildcard wrapping as the paged query, feeding the mapper's unpaged list.
		return baseMapper.selectList(discipline);
	}

	@Override
	public boolean importExcel(List<DisciplineTemplate> successList, BladeUser user) {
		// Empty or null input returns false without touching the database.
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		//违纪类型 处分名称 处分状态 处分期限
		Map<String,String> discipline_typeMap=DictBizCache.getValueKeyMap("discipline_type");
		Map<String,String> punishment_nameMap=DictBizCache.getValueKeyMap("punishment_name");
		Map<String,String> discipline_statusMap=DictBizCache.getValueKeyMap("discipline_status");
		Map<String,String> punishment_periodMap=DictBizCache.getValueKeyMap("punishment_period");

		List<Discipline> disciplineList = new ArrayList<>();
		successList.stream().forEach(e->{
			Discipline e1 = new Discipline();
			e1.setStudentId(e.getStudentId());
			if(StrUtil.isNotBlank(e.getDisciplineYear())) {
				e1.setDisciplineYear(e.getDisciplineYear());
			}
			if(StrUtil.isNotBlank(e.getDisciplineDay())){
				// Each sheet date is first normalised to yyyy/MM/dd and then parsed with that
				// pattern.
				final String dataStr = ValidAndConvertUtils.convertOneDate(e.getDisciplineDay());
				e1.setDisciplineDay(DateUtil.parse(dataStr,"yyyy/MM/dd"));
			}
			if(StrUtil.isNotBlank(e.getDisciplineType())) {
				e1.setDisciplineType(discipline_typeMap.get(e.getDisciplineType()));
			}
			if(StrUtil.isNotBlank(e.getPunishmentDay())){
				final String dataStr = ValidAndConvertUtils.convertOneDate(e.getPunishmentDay());
				e1.setPunishmentDay(DateUtil.parse(dataStr,"yyyy/MM/dd"));
			}
			if(StrUtil.isNotBlank(e.getPunishmentName())) {
				e1.setPunishmentName(punishment_nameMap.get(e.getPunishmentName()));
			}
			if(StrUtil.isNotBlank(e.getPunishmentPeriod())) {
				e1.setPunishmentPeriod(punishment_periodMap.get(e.getPunishmentPeriod()));
			}
			if(StrUtil.isNotBlank(e.getIsTerminate())) {
				e1.setIsTerminate(discipline_statusMap.get(e.getIsTerminate()));
			}

			e1.setPunishmentNumber(e.getPunishmentNumber());
			// Imported rows get approval status "12" and are stamped with the importing user's id,
			// tenant and the current time.
			e1.setApprovalStatus("12");
			e1.setCreateUser(user.getUserId());
			e1.setCreateTime(DateUtil.now());
			e1.setTenantId(user.getTenantId());
			e1.setIsDeleted(0);
			disciplineList.add(e1);
		});
        // History is written for the same list whatever saveBatch returns; the return value
        // reflects only the main save.
        boolean saveBatch = this.saveBatch(disciplineList);
        disciplineHistoryService.saveBatchDisciplineRecord(disciplineList);
		return saveBatch;
	}

	/**
	 * 违纪年份 违纪类型 处分名称 处分状态 处分期限
	 * sys_dict_biz --> 违纪类型：discipline_type  处分名称：punishment_name  处分状态：discipline_status  处分期限：punishment_period
	 * 目前提供参考：当前年 至前4年（共五年） 以及各字典类型的所有数据
	 * @return 导入模板示例数据
	 */
	@Override
	public List<DisciplineTemplate> getExcelImportHelp() {
		//违纪类型
		List<String> discipline_typeList=DictBizCache.getValueList("discipline_type");
		//处分名称
		List<String> punishment_nameList=DictBizCache.getValueList("punishment_name");
		//处分状态
		List<String> discipline_statusList=DictBizCache.getValueList("discipline_status");
		//处分期限
		List<String> punishment_periodList=DictBizCache.getValueList("punishment_period");
		//获取当前用户
		BladeUser user = SecureUtil.getUser();
		//提供五年时间
		List<String> schoolYearList=new ArrayList<>();
		// Five years, from the current year back to four years earlier.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		for(int i=0;i<=4;i++){
			schoolYearList.add(String.valueOf(year-i));
		}

		// The row count is the largest of the five list sizes, so shorter columns stay blank in
		// later rows; e.g. 5 years and 8 discipline types give 8 rows with the year empty in rows
		// 6 to 8.
		int[] arrayTemp={schoolYearList.size(),discipline_typeList.size(),punishment_nameList.size(),discipline_statusList.size(),punishment_periodList.size()};
		//排序
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		List<DisciplineTemplate> list = new ArrayList<>(max);
		for (int i=0;i<max;i++){
			DisciplineTemplate template=new DisciplineTemplate();
			// Only the first row carries the date format as a hint for how dates must be entered.
			if(i==0){
				template.setDisciplineDay("yyyy/MM/dd");
				template.setPunishmentDay("yyyy/MM/dd");
			}
			if(i<schoolYearList.size()){
				template.setDisciplineYear(schoolYearList.get(i));
			}
			if(i<discipline_typeList.size()){
				template.setDisciplineType(discipline_typeList.get(i));
			}
			if(i<punishment_nameList.size()){
				template.setPunishmentName(punishment_nameList.get(i));
			}
			if(i<discipline_statusList.size()){
				template.setIsTerminate(discipline_statusList.get(i));
			}
			if(i<punishment_periodList.size()){
				template.setPunishmentPeriod(punishment_periodList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public List<DisciplineVO> getList(DisciplineVO discipline) {
		if (discipline!= null && StrUtil.isNotBlank(discipline.getQueryKey())){
			discipline.setQueryKey("%" + discipline.getQueryKey() + "%");
		}
		// Same wildcard wrapping, passed to the mapper's getList query.
		return baseMapper.getList(discipline);
	}

	@Override
	public DisciplineVO getById(String id) {
		return baseMapper.getById(id);
	}
}
