/*
 * Handles nucleic test sign-in records. Four paging queries wrap a non-blank query key in %
 * wildcards before passing it to the mapper, and one of them also passes a list of status codes
 * read from the system parameter cache. The app query loads all matching records, groups them by
 * year-month and pages those groups in memory. Saving stamps the current user and time and checks
 * the code's per-person limits through the two injected services. It then returns a student or
 * staff detail depending on person type "1" or "2". Deletion removes ids one at a time and counts
 * successes and failures.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.SelfNucleicSignRecordDTO;
import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.mapper.NucleicSignRecordMapper;
import com.drarara.stuwork.daily.service.INucleicCodeLimitService;
import com.drarara.stuwork.daily.service.INucleicSignCodeService;
import com.drarara.stuwork.daily.service.INucleicSignRecordService;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 核酸签到记录表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class NucleicSignRecordServiceImpl extends BasicServiceImpl<NucleicSignRecordMapper, NucleicSignRecord> implements INucleicSignRecordService {
    /**
     * Both services are set through the all-fields constructor that Lombok generates; validLimit
     * uses them to load the sign code and count the caller's limit-list entries.
     */
    private INucleicCodeLimitService nucleicCodeLimitService;
    private INucleicSignCodeService nucleicSignCodeService;

    @Override
    public IPage<NucleicSignRecordVO> selectNucleicSignRecordStuPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
		// The key is rewritten in place on the caller's object, e.g. "abc" becomes "%abc%" so the
		// mapper can match it anywhere in a LIKE clause.
		if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())){
			nucleicSignRecord.setQueryKey("%"+nucleicSignRecord.getQueryKey()+"%");
		}
        return page.setRecords(baseMapper.selectNucleicSignRecordStuPage(page, nucleicSignRecord));
    }

    @Override
    public IPage<NucleicSignRecordVO> selectNucleicSignedStuPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
        if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())){
            nucleicSignRecord.setQueryKey("%"+nucleicSignRecord.getQueryKey()+"%");
        }
        // The status list from getStatusList is passed as an extra filter; it is empty when the
        // parameter is unset or blank.
        return page.setRecords(baseMapper.selectNucleicSignedStuPage(page, nucleicSignRecord, getStatusList()));
    }

    /**
     * 查询系统参数配置
     */
    public List<String> getStatusList() {
        List<String> statusList = new ArrayList<>();
        String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
        if (StringUtil.isNotBlank(status)) {
            // The parameter may be written with full-width commas; turning them into ASCII commas
            // lets Func.toStrList split "a，b" and "a,b" the same way.
            String replaceAll = status.replaceAll("，", ",");
            statusList = Func.toStrList(replaceAll);
        }
        return statusList;
    }

    @Override
    public IPage<SelfNucleicSignRecordDTO> selectRecordAppStuPage(IPage<SelfNucleicSignRecordDTO> page, NucleicSignRecordVO nucleicSignRecord) {
        // No page is handed to the mapper, because paging is applied below to month groups rather
        // than to individual rows.
        List<NucleicSignRecordVO> list = baseMapper.selectRecordAppPage(null, nucleicSignRecord);
        Map<String, List<NucleicSignRecordVO>> map = new HashMap<>();
        if (list != null && !list.isEmpty()) {
            // Each record's sign time is formatted as "yyyy-MM" to make the group key, so all
            // records of one calendar month share a group.
            map = list.stream().collect(Collectors.groupingBy(v -> {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
                return sf.format(v.getSignTime());
            }));
        }
        List<SelfNucleicSignRecordDTO> dtoList = new ArrayList<>();
        // HashMap key order is unspecified, so the month groups are not put in chronological order
        // before paging.
        for (String time : map.keySet()) {
            SelfNucleicSignRecordDTO dto = new SelfNucleicSignRecordDTO();
            dto.setSignYearMoth(time);
            dto.setSignRecordVOS(map.get(time));
            dtoList.add(dto);
        }
        // skip and limit cut out the requested slice; with current 2 and size 10, groups 10 to 19
        // (zero-based) are returned, and a page past the end gives an empty list.
        List<SelfNucleicSignRecordDTO> subList = dtoList.stream().skip((page.getCurrent() - 1) * page.getSize())
                .limit(page.getSize()).collect(Collectors.toList());
        // The total counts month groups, not individual sign-in records.
        page.setTotal(dtoList.size());
        return page.setRecords(subList);
    }

    @Override
    public IPage<NucleicSignRecordVO> selectNucleicSignRecordTchPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
        if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())){
            nucleicSignRecord.setQueryKey("%"+nucleicSignRecord.getQueryKey()+"%");
        }
        return page.setRecords(baseMapper.selectNucleicSignRecordTchPage(page, nucleicSignRecord));
    }

    @Override
    public IPage<NucleicSignRecordVO> selectNucleicSignedTchPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
        if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())) {
            nucleicSignRecord.setQueryKey("%" + nucleicSignRecord.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectNucleicSignedTchPage(page, nucleicSignRecord));
    }

    @Override
    public R saveRecord(NucleicSignRecord nucleicSignRecord) {
        // Hutool Assert throws IllegalArgumentException with the given message instead of
        // returning an R failure.
        BladeUser user = SecureUtil.getUser();
        // 基础校验
        Assert.notNull(user.getUserId(), "获取人员信息失败");
        Assert.notEmpty(nucleicSignRecord.getPersonType(), "人员类型不能为空");
        Assert.notNull(nucleicSignRecord.getSignCodeId(), "签到码id不能为空");
        // 设置签到记录信息
        nucleicSignRecord.setSignTime(DateUtil.now());
        // The person id always comes from the logged-in user, replacing any value sent in the
        // request.
        nucleicSignRecord.setPersonId(user.getUserId());
        // 二维码限制扫码人员校验
        boolean valid = validLimit(user.getUserId(), nucleicSignRecord.getPersonType(), nucleicSignRecord.getSignCodeId());
        // A restricted code rejects the sign-in before any row is written.
        if (!valid) {
            return R.fail("该二维码已被限制指定的签到人员，您无法在此签到。");
        }
        // 生成签到记录
        boolean save = save(nucleicSignRecord);
        if (save) {
            // Type "1" returns the student detail and "2" the staff detail; any other type is
            // still saved but ends in the failure response below.
            if (nucleicSignRecord.getPersonType().equals("1")) {
                return R.data(baseMapper.getStuSignDetail(nucleicSignRecord.getSignCodeId(), nucleicSignRecord.getPersonId()));
            }else if (nucleicSignRecord.getPersonType().equals("2")) {
                return R.data(baseMapper.getTchSignDetail(nucleicSignRecord.getSignCodeId(), nucleicSignRecord.getPersonId()));
            }
        }
        return R.fail("扫码失败");
    }

    @Override
    public Integer getCountByCodeId(Long codeId) {
        return baseMapper.getCountByCodeId(codeId);
    }

    /**
     * 二维码人员限制校验
     */
    private boolean validLimit(Long userId, String personType, Long signCodeId) {
        // Precondition: signCodeId must name an existing code, because its limit flags are read
        // directly from the result.
        NucleicSignCode code = nucleicSignCodeService.getById(signCodeId);
        // 学生校验
        if (personType.equals("1") && code.getStudentLimitFlag().equals("1")) {
            // 判断学生是否在限制名单中
            Integer count = nucleicCodeLimitService.getCountByPerson(userId, personType, signCodeId);
            // A limit flag of "1" admits only listed persons, so a zero count of matching limit
            // entries rejects this user.
            if (count == 0) {
                return false;
            }
        }
        // 教职工校验
        if (personType.equals("2") && code.getTeacherLimitFlag().equals("1")) {
            // 判断教职工是否在限制名单中
            Integer count = nucleicCodeLimitService.getCountByPerson(userId, personType, signCodeId);
            if (count == 0) {
                return false;
            }
        }
        // Person types other than "1" and "2", or flags other than "1", pass without any limit
        // lookup.
        return true;
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Ids are removed separately, so one failure does not stop the rest; e.g. ids 1, 2 and 3
        // with 2 not removed give 2 succeeded and 1 failed.
        for (Long id : ids) {
            boolean res = deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // The result is always a success response, and the fixed note in parentheses is appended
        // whether or not any deletion failed.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学生核酸签到记录管理表已被使用，不可删除"));
    }

	@Transactional
    boolean deleteById(Long id) {
        return this.removeById(id);
    }
}
