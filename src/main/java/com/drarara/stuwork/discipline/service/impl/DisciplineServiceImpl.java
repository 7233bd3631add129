/*
 * Manages student discipline records: paged and plain queries, single saves with a same-day
 * duplicate rule and a computed punishment end date, Excel import from dictionary labels, and a
 * helper sheet listing allowed import values. Writes are mirrored to the discipline history
 * service. Single saves do this only for approval statuses other than "0", "2" and "99"; import
 * does it for every row. A save whose punishment name is "05" also updates the student through the
 * student client. Dictionary labels come from DictBizCache, and school years come per tenant from
 * the calendar client.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.discipline.dto.DisciplineDTO;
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
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;

/**
 * 学生违纪信息表 服务实现类
 */
@Service
@AllArgsConstructor
public class DisciplineServiceImpl extends BasicServiceImpl<DisciplineMapper, Discipline> implements IDisciplineService {

    /**
     * Supplies the tenant's school-year map. Import reads it as a value-to-key lookup, and the
     * help sheet reads it as a list of values.
     */
    private ISchoolCalendarClient schoolCalendarClient;
    private IDisciplineHistoryService disciplineHistoryService;
	/**
	 * Used only when the punishment name is "05", to load the student and write back the absentee
	 * flag.
	 */
	private IStudentClient studentClient;

    @Override
    public IPage<DisciplineVO> selectDisciplinePage(IPage<DisciplineVO> page, DisciplineVO discipline) {
        // Wraps the key in % in place for a LIKE match, as the other list queries do.
        if (discipline != null && StrUtil.isNotBlank(discipline.getQueryKey())) {
            discipline.setQueryKey("%" + discipline.getQueryKey() + "%");
        }
        List<DisciplineVO> list = baseMapper.selectDisciplinePage(page, discipline);
        if (list != null && !list.isEmpty()) {
            list.forEach(stu -> {
				// Fills display names for the family and residential address values from
				// BaseCache. The mapper's rows are changed in place before being set on the page.
				stu.setFamilyAddressName(BaseCache.getProvinceCityCountyName(stu.getFamilyAddress()));
				stu.setResidentialAddressName(BaseCache.getProvinceCityCountyName(stu.getResidentialAddress()));
			});
        }
        return page.setRecords(list);
    }

    @Override
    public boolean saveOrUpdate(Discipline discipline) {
        // The end date is recomputed only when both the period and the punishment day are present.
        // The period must parse as a whole number of months, or Integer.valueOf throws.
        if (StringUtil.isNotBlank(discipline.getPunishmentPeriod()) && discipline.getPunishmentDay() != null) {
            //处分结束日期由日期加处分期限计算
            Calendar cal = Calendar.getInstance();
            cal.setTime(discipline.getPunishmentDay());			//日期
            // A period of "6" moves the day six months ahead. Calendar.add clamps to shorter
            // months, so the 31st plus one month lands on the last day of the next month.
            cal.add(Calendar.MONTH, Integer.valueOf(discipline.getPunishmentPeriod()));
            discipline.setPunishmentDayEnd(cal.getTime());
        }

        if (Func.isEmpty(discipline.getId())) {
            // The duplicate check runs only when a type is given. A new record matching any stored
            // row on type, discipline day and student is rejected with an ApiException before
            // anything is written.
            if (StrUtil.isNotBlank(discipline.getDisciplineType())) {
                //同一学生不能同一天存在同种违纪类型的记录。若存在则不允许操作
                int count = this.count(Wrappers.<Discipline>lambdaQuery()
                        .eq(Discipline::getDisciplineType, discipline.getDisciplineType())
                        .eq(Discipline::getDisciplineDay, discipline.getDisciplineDay())
                        .eq(Discipline::getStudentId, discipline.getStudentId()));
                if (count > 0) {
                    throw new ApiException("同一学生同一违纪类型同一日期不能上报多次");
                }
            }
            // New records always start with terminate flag "1", whatever the caller sent.
            discipline.setIsTerminate("1");
			if(StringUtils.isBlank(discipline.getApprovalStatus())){
				discipline.setApprovalStatus("11");
			}

			save(discipline);
			// This test sees the defaulted status, so a record saved without any status gets a
			// history entry.
			if(!"0".equals(discipline.getApprovalStatus())&&!"2".equals(discipline.getApprovalStatus())&&!"99".equals(discipline.getApprovalStatus())) {
				disciplineHistoryService.saveDisciplineRecord(discipline);
			}
        } else {
            if (StrUtil.isNotBlank(discipline.getDisciplineType())) {
                // On update the same rule excludes the record's own id, so re-saving a record does
                // not collide with itself.
                int count = this.count(Wrappers.<Discipline>lambdaQuery()
						.eq(Discipline::getDisciplineType, discipline.getDisciplineType())
						.eq(Discipline::getDisciplineDay, discipline.getDisciplineDay())
						.eq(Discipline::getStudentId, discipline.getStudentId())
						.ne(Discipline::getId, discipline.getId()));
                if (count > 0) {
                    throw new ApiException("同一学生同一违纪类型同一日期不能上报多次");
                }

            }
            updateById(discipline);
            // The row is reloaded after the update, so this compares the stored row with the
            // incoming object. History is synced only when equals reports a difference, and the
            // sync uses the incoming object, not the reloaded one.
            Discipline discipline1=getById(discipline.getId());
	        if(!"0".equals(discipline.getApprovalStatus())&&!"2".equals(discipline.getApprovalStatus())&&!"99".equals(discipline.getApprovalStatus())&&!discipline1.equals(discipline)) {
                //同步违纪历史记录信息
                disciplineHistoryService.updateDisciplineRecord(discipline);
	        }
        }
		//处分名称为05时将学生的缺勤标识设置为0
		if("05".equals(discipline.getPunishmentName())) {
			// Runs for both new and updated records. studentId must be non-null here. If the
			// client returns no student, the update is skipped.
			StudentDTO student = studentClient.getStudentById(discipline.getStudentId().toString()).getData();
			if (student != null) {
				student.setIsAbsentee("0");
				studentClient.update(student);
			}
		}
        // True is returned regardless of what save or updateById reported, so failures surface
        // only as exceptions.
        return Boolean.TRUE;

    }

    @Override
    public List<DisciplineVO> selectList(DisciplineVO discipline) {
        if (discipline != null && StrUtil.isNotBlank(discipline.getQueryKey())) {
            discipline.setQueryKey("%" + discipline.getQueryKey() + "%");
        }
        return baseMapper.selectList(discipline);
    }

	@Override
	public boolean importExcel(List<DisciplineTemplate> successList, BladeUser user) {
		if(successList!=null && !successList.isEmpty()) {
			// user must be non-null. The school-year map and the four dictionaries are read once,
			// before the per-row loop.
			Map<String,String> schoolYearMap=schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();
			Map<String,String> discipline_typeMap=DictBizCache.getValueKeyMap("discipline_type");
			Map<String,String> punishment_nameMap=DictBizCache.getValueKeyMap("punishment_name");
			Map<String,String> discipline_statusMap=DictBizCache.getValueKeyMap("discipline_status");
			Map<String,String> punishment_periodMap=DictBizCache.getValueKeyMap("punishment_period");
			List<Discipline> disciplineList=new ArrayList<>();
			successList.stream().forEach(template->{
				Discipline entity=new Discipline();
				entity.setStudentId(template.getStudentId());
				if(StrUtil.isNotBlank(template.getDisciplineYear())){
					// This is a reverse lookup: the key whose value equals the template text is
					// stored. With no match the year stays null, and if several values match, the
					// last one iterated wins.
					schoolYearMap.entrySet().forEach(m->{
						if(template.getDisciplineYear().equals(m.getValue())){
							entity.setDisciplineYear(m.getKey());
						}
					});
				}
				if(StrUtil.isNotBlank(template.getDisciplineDay())){
					// Each date text is first normalised by convertOneDate and then parsed with
					// the yyyy/MM/dd pattern, the hint shown in the help sheet's first row.
					String dataStr= ValidAndConvertUtils.convertOneDate(template.getDisciplineDay());
					entity.setDisciplineDay(DateUtil.parse(dataStr,"yyyy/MM/dd"));
				}
				if(StrUtil.isNotBlank(template.getDisciplineStartTime())){
					String dataStr= ValidAndConvertUtils.convertOneDate(template.getDisciplineStartTime());
					entity.setDisciplineStartTime(DateUtil.parse(dataStr,"yyyy/MM/dd"));
				}
				if(StrUtil.isNotBlank(template.getDisciplineEndTime())){
					String dataStr= ValidAndConvertUtils.convertOneDate(template.getDisciplineEndTime());
					entity.setDisciplineEndTime(DateUtil.parse(dataStr,"yyyy/MM/dd"));
				}
				if(StrUtil.isNotBlank(template.getDisciplineType())){
					// Labels are mapped to their dictionary keys. An unknown label yields null
					// rather than an error.
					entity.setDisciplineType(discipline_typeMap.get(template.getDisciplineType()));
				}
				if(StrUtil.isNotBlank(template.getPunishmentDay())){
					String dataStr= ValidAndConvertUtils.convertOneDate(template.getPunishmentDay());
					entity.setPunishmentDay(DateUtil.parse(dataStr,"yyyy/MM/dd"));
				}
				if(StrUtil.isNotBlank(template.getPunishmentName())){
					entity.setPunishmentName(punishment_nameMap.get(template.getPunishmentName()));
				}
				if(StrUtil.isNotBlank(template.getPunishmentPeriod())){
					entity.setPunishmentPeriod(punishment_periodMap.get(template.getPunishmentPeriod()));
				}
				if(StrUtil.isNotBlank(template.getIsTerminate())){
					entity.setIsTerminate(discipline_statusMap.get(template.getIsTerminate()));
				}
				// The test reads the template text, but the arithmetic uses the mapped entity
				// values. So the period label must map to a key that parses as an integer, and the
				// punishment day must have parsed.
				if (StringUtil.isNotBlank(template.getPunishmentPeriod()) && StringUtil.isNotBlank(template.getPunishmentDay())) {
					//处分结束日期由日期加处分期限计算
					Calendar cal = Calendar.getInstance();
					cal.setTime(entity.getPunishmentDay());			//日期
					cal.add(Calendar.MONTH, Integer.valueOf(entity.getPunishmentPeriod()));
					entity.setPunishmentDayEnd(cal.getTime());
				}
				entity.setPunishmentNumber(template.getPunishmentNumber());
				// Every imported row gets approval status "12" and takes creator, tenant and
				// not-deleted values from the importing user. The same-day duplicate check from
				// saveOrUpdate is not made here.
				entity.setApprovalStatus("12");
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				disciplineList.add(entity);
			});
			// History is synced for the whole list even if saveBatch returns false, and only the
			// batch result reaches the caller.
			boolean saveBatch = saveBatch(disciplineList);
			//批量同步违纪历史记录信息
			disciplineHistoryService.saveBatchDisciplineRecord(disciplineList);
			return saveBatch;
		}
		// A null or empty list writes nothing and returns false.
		return false;
	}

	@Override
	public List<DisciplineTemplate> getExcelImportHelp() {
		// Each dictionary supplies one column of allowed labels for the import sheet.
		List<String> discipline_typeList=DictBizCache.getValueList("discipline_type");
		List<String> punishment_nameList=DictBizCache.getValueList("punishment_name");
		List<String> discipline_statusList=DictBizCache.getValueList("discipline_status");
		List<String> punishment_periodList=DictBizCache.getValueList("punishment_period");
		BladeUser user= SecureUtil.getUser();
		List<String> schoolYearList=new ArrayList<>();
		// Without a logged-in user carrying a tenant, the school-year column stays empty.
		if(user!=null && StringUtils.isNotBlank(user.getTenantId())){
			R<Map<String,String>> schoolYearMap=schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			schoolYearList=schoolYearMap.getData().entrySet().stream().map(m->m.getValue()).collect(Collectors.toList());
		}
		int[] arrayTemp={schoolYearList.size(),discipline_typeList.size(),punishment_nameList.size(),discipline_statusList.size()
		,punishment_periodList.size()};
		// Sorting only serves to find the longest list, which sets the row count. For example,
		// sizes 3, 5, 2, 4 and 1 give 5 rows, and shorter columns stay blank after their last
		// value.
		Arrays.sort(arrayTemp);
		int max=arrayTemp[arrayTemp.length-1];
		List<DisciplineTemplate> list=new ArrayList<>(max);
		for(int i=0;i<max;i++){
			DisciplineTemplate template=new DisciplineTemplate();
			// Only the first row carries the date format hint for the four date columns.
			if(i==0){
				template.setDisciplineDay("yyyy/MM/dd");
				template.setDisciplineStartTime("yyyy/MM/dd");
				template.setDisciplineEndTime("yyyy/MM/dd");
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

		if (discipline != null && StrUtil.isNotBlank(discipline.getQueryKey())) {
			discipline.setQueryKey("%" + discipline.getQueryKey() + "%");
		}
		// Unlike the paged query, the rows come back without address names filled in.
		return baseMapper.getList(discipline);
	}

	@Override
	public DisciplineVO getById(String id) {
		// Reads through the mapper's own query and returns a VO.
		return baseMapper.getById(id);
	}

    @Override
    public List<DisciplineDTO> getDisciplineListByStuNo(DisciplineVO disciplineVO) {
		// Passes the VO straight to the mapper, with no % wrapping of any query key.
		return baseMapper.getDisciplineListByStuNo(disciplineVO);
    }

	@Override
	public List<String> getApproveTeacherNo(String roleAlias) {
		// Looks up teacher numbers for the given role alias through the mapper.
		return baseMapper.getApproveTeacherNo(roleAlias);
	}


}
