/*
 * Saves, for each future month, the date window in which duty scheduling is open, and offers read
 * queries for that setting. The batch save checks each entry against the current date and sorts it
 * into saved, failed or silently skipped. It then works out whether the entry inserts a new row or
 * updates one found by year and month or by id, and saves all accepted rows in one batch. The
 * result message reports the counts.
 */
package com.drarara.stuwork.duty.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.mapper.DutyScheOpenTimeMapper;
import com.drarara.stuwork.duty.service.IDutyScheOpenTimeService;
import com.drarara.stuwork.duty.vo.DutyScheOpenTimeListVO;
import com.drarara.stuwork.duty.vo.DutyScheOpenTimeVO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DutyScheOpenTimeServiceImpl extends ServiceImpl<DutyScheOpenTimeMapper, DutyScheOpenTime> implements IDutyScheOpenTimeService {

    private static final Logger log = LoggerFactory.getLogger(DutyScheOpenTimeServiceImpl.class);

    /**
     * Entries are handled one at a time: a failing entry increments failCount, and an entry for
     * the current or an earlier month of this year is skipped without being counted at all. The
     * response is always R.data with a message, even when every entry fails.
     */
    @Override
    @Transactional
    public R batchSaveOrUpdateScheOpenTime(DutyScheOpenTimeListVO dutyScheOpenTimeListVO) {
        List<DutyScheOpenTime> dutyScheOpenTimeList = dutyScheOpenTimeListVO.getDutyScheOpenTimeList();
        int successCount = 0;
        int failCount = 0;
        Calendar calendar = Calendar.getInstance();
        // 成功的暂存集合
        List<DutyScheOpenTime> successList = new ArrayList<>();
        if(dutyScheOpenTimeList != null && dutyScheOpenTimeList.size() > 0){
            BladeUser bladeUser = AuthUtil.getUser();
            // 校验
            for (DutyScheOpenTime dutyScheOpenTime : dutyScheOpenTimeList) {
                // A year before the current one always fails. A later year skips all the checks
                // inside the next block and goes straight to saving with its id unchanged.
                if(dutyScheOpenTime.getYear() < calendar.get(Calendar.YEAR)){
                    failCount++;
                    continue;
                }
                if(dutyScheOpenTime.getYear() == calendar.get(Calendar.YEAR)){
                    // Calendar.MONTH is zero-based, hence the +1. In May (4+1=5), entries for
                    // months 1 to 5 of this year are skipped, not counted as failed.
                    if(dutyScheOpenTime.getMonth() <= calendar.get(Calendar.MONTH) + 1){
                        continue;
                    }
                    // A window that has already ended fails.
                    if(dutyScheOpenTime.getEndDate().isBefore(LocalDate.now())){
                        failCount++;
                        continue;
                    }
                    // The start and end dates must lie in the same calendar month.
                    if(dutyScheOpenTime.getStartDate().getYear() != dutyScheOpenTime.getEndDate().getYear()
                        || dutyScheOpenTime.getStartDate().getMonthValue() != dutyScheOpenTime.getEndDate().getMonthValue()){
                        failCount++;
                        continue;
                    }
                    // The window must fall in the month before the one being scheduled. For
                    // example, a window from 05-20 to 05-25 fits month 6 (5+1=6), but not month 7.
                    if(dutyScheOpenTime.getEndDate().getMonthValue() + 1 != dutyScheOpenTime.getMonth()){
                        failCount++;
                        continue;
                    }
                    DutyScheOpenTime dutyScheOpenTimeDb = null;
                    // A supplied id is only a hint. An active row for the same year and month
                    // wins. Failing that, the id is looked up, and a deleted row counts as not
                    // found.
                    if(dutyScheOpenTime.getId() != null){
                        dutyScheOpenTimeDb = this.getOne(Wrappers.<DutyScheOpenTime>lambdaQuery().eq(DutyScheOpenTime::getYear, dutyScheOpenTime.getYear()).eq(DutyScheOpenTime::getMonth, dutyScheOpenTime.getMonth()).eq(DutyScheOpenTime::getIsDeleted, 0));
                        if(dutyScheOpenTimeDb == null || dutyScheOpenTimeDb.getId() == null){
                            dutyScheOpenTimeDb = this.getById(dutyScheOpenTime.getId());
                            if(dutyScheOpenTimeDb != null && dutyScheOpenTimeDb.getIsDeleted()!=0){
                                dutyScheOpenTimeDb = null;
                            }
                        }
                        if(dutyScheOpenTimeDb == null){
                            // No usable existing row exists, so the id is cleared and the entry is
                            // inserted.
                            dutyScheOpenTime.setId(null);
                        }else{
                            // An id that points to a row for another month fails, so an existing
                            // setting cannot be moved to a different month.
                            if(dutyScheOpenTime.getYear().intValue() != dutyScheOpenTimeDb.getYear().intValue() || dutyScheOpenTime.getMonth().intValue() != dutyScheOpenTimeDb.getMonth().intValue()){
                                failCount++;
                                continue;
                            }
                            // Taking the database id turns an entry for an already configured
                            // month into an update of that row.
                            dutyScheOpenTime.setId(dutyScheOpenTimeDb.getId());
                        }
                    }
                }

                if(dutyScheOpenTime.getId() != null){
                    dutyScheOpenTime.setUpdateUser(bladeUser.getUserId());
                    dutyScheOpenTime.setUpdateTime(DateUtil.now());
                    dutyScheOpenTime.setIsDeleted(0);
                }else{
                    dutyScheOpenTime.setCreateUser(bladeUser.getUserId());
                    dutyScheOpenTime.setCreateTime(DateUtil.now());
                    dutyScheOpenTime.setIsDeleted(0);
                }
                dutyScheOpenTime.setTenantId(bladeUser.getTenantId());
                successList.add(dutyScheOpenTime);
            }
        }

        if(successList.size() > 0){
            // successCount counts only the entries actually saved. Skipped entries appear in
            // neither count.
            successCount = successList.size();
            saveOrUpdateBatch(successList);
        }

        String msg = "";
        if(failCount > 0){
            // The failure count appears in the message only when at least one entry failed.
            msg = StrUtil.format("保存成功，成功{}条，失败{}条(数据异常)！",successCount,failCount);
        }else{
            msg = "保存成功！";
        }

        return R.data(msg);
    }

    @Override
    public DutyScheOpenTime getDetail(DutyScheOpenTime dutyScheOpenTime) {
        return baseMapper.getDetail(dutyScheOpenTime);
    }

    @Override
    public List<DutyScheOpenTime> getList(DutyScheOpenTime dutyScheOpenTime) {
        return baseMapper.getList(dutyScheOpenTime);
    }

    @Override
    public List<Integer> getYears() {
        // The mapper's list is extended in place, and any added years go at its end.
        List<Integer> years = baseMapper.getYearsByScheOpenTimeSetting();
        LocalDate nowDate = LocalDate.now();
        if(!years.contains(nowDate.getYear())){
            years.add(nowDate.getYear());
        }
        // In December, next year is also offered so that January can be configured ahead of time.
        if(nowDate.getMonthValue() == 12 && !years.contains(nowDate.getYear() + 1)){
            years.add(nowDate.getYear() + 1);
        }
        return years;
    }

    @Override
    public List<DutyScheOpenTimeVO> schedulingsInDeptForAdmin(DutyScheOpenTime dutyScheOpenTime){
        return baseMapper.schedulingsInDeptForAdmin(dutyScheOpenTime);
    }

    @Override
    public List<DutyScheOpenTimeVO> getListForMaintence(DutyScheOpenTime dutyScheOpenTime) {
        return baseMapper.getListForMaintence(dutyScheOpenTime);
    }

}
